// Stand-in for BadgeView's Badge (q.rorbin:badgeview, not served), written from the project's
// calls: a count badge already bound to a view.
package q.rorbin.badgeview;

public interface Badge {
    /** 0 hides the badge. */
    Badge setBadgeNumber(int number);
}
