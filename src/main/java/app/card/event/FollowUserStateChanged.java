/*
 * Event value recording whether a user is followed, with an optional relation type set after
 * construction. Equality, hashing and toString cover all three fields.
 */
package app.card.event;

import com.britenix.ekou.constants.UserRelationType;

public class FollowUserStateChanged {
  public String userId;
  public boolean followed;
  /**
   * The constructor leaves this field null until setRelationType runs, and equals and hashCode
   * include it either way.
   */
  public UserRelationType relationType;

  public FollowUserStateChanged(String userId, boolean followed) {
    this.userId = userId;
    this.followed = followed;
  }

  /**
   * Checked from the other side in equals, which keeps the comparison symmetric if a subclass
   * overrides it.
   */
  public boolean canEqual(Object other) {
    return other instanceof FollowUserStateChanged;
  }

  public UserRelationType getRelationType() {
    return this.relationType;
  }

  public String getUserId() {
    return this.userId;
  }

  public boolean isFollowed() {
    return this.followed;
  }

  public void setRelationType(UserRelationType relationType) {
    this.relationType = relationType;
  }

  /**
   * Checks followed, then compares userId and relationType null-safely. Anything not of this type,
   * null included, is unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FollowUserStateChanged)) {
      return false;
    }
    FollowUserStateChanged other = (FollowUserStateChanged) o;
    if (!other.canEqual(this)) {
      return false;
    }
    if (isFollowed() != other.isFollowed()) {
      return false;
    }
    String this$userId = getUserId();
    String other$userId = other.getUserId();
    if (this$userId == null) {
      if (other$userId != null) {
        return false;
      }
    } else if (!this$userId.equals(other$userId)) {
      return false;
    }
    UserRelationType this$relationType = getRelationType();
    UserRelationType other$relationType = other.getRelationType();
    if (this$relationType == null) {
      if (other$relationType != null) {
        return false;
      }
    } else if (!this$relationType.equals(other$relationType)) {
      return false;
    }
    return true;
  }

  /**
   * Uses the same fold as the other event types, with 59 as multiplier and 43 for nulls. Example:
   * followed false with the other fields null gives (97+59)*59=9204, plus 43 is 9247, times 59 is
   * 545573, plus 43 is 545616.
   */
  @Override
  public int hashCode() {
    int result = ((isFollowed() ? 79 : 97) + 59) * 59;
    String $userId = getUserId();
    int hashCode = result + ($userId == null ? 43 : $userId.hashCode());
    UserRelationType $relationType = getRelationType();
    return (hashCode * 59) + ($relationType == null ? 43 : $relationType.hashCode());
  }

  @Override
  public String toString() {
    return "FollowUserStateChanged(userId=" + getUserId() + ", followed=" + isFollowed() + ", relationType=" + getRelationType() + ")";
  }
}
