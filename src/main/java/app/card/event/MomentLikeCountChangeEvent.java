/*
 * Event value carrying a moment id, a like count and whether the moment is now liked, with value
 * equality over all three.
 */
package app.card.event;

public class MomentLikeCountChangeEvent {
  public String momentId;
  /**
   * Stored as given. The constructor does no range check, so zero or negative values pass through.
   */
  public int count;
  public boolean liked;

  public MomentLikeCountChangeEvent(String momentId, int count, boolean liked) {
    this.momentId = momentId;
    this.count = count;
    this.liked = liked;
  }

  public boolean canEqual(Object other) {
    return other instanceof MomentLikeCountChangeEvent;
  }

  public int getCount() {
    return this.count;
  }

  public String getMomentId() {
    return this.momentId;
  }

  public boolean isLiked() {
    return this.liked;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MomentLikeCountChangeEvent)) {
      return false;
    }
    MomentLikeCountChangeEvent other = (MomentLikeCountChangeEvent) o;
    // Compares the primitives, count and then liked, before the null-safe momentId check.
    if (!other.canEqual(this) || getCount() != other.getCount() || isLiked() != other.isLiked()) {
      return false;
    }
    String this$momentId = getMomentId();
    String other$momentId = other.getMomentId();
    if (this$momentId == null) {
      if (other$momentId != null) {
        return false;
      }
    } else if (!this$momentId.equals(other$momentId)) {
      return false;
    }
    return true;
  }

  /**
   * Folds count, liked and momentId with multiplier 59. Example: count 3, liked true and a null id
   * give (3+59)*59=3658, plus 79 is 3737, times 59 is 220483, plus 43 is 220526.
   */
  @Override
  public int hashCode() {
    int result = (getCount() + 59) * 59;
    int hashCode = (result + (isLiked() ? 79 : 97)) * 59;
    String $momentId = getMomentId();
    return hashCode + ($momentId == null ? 43 : $momentId.hashCode());
  }

  @Override
  public String toString() {
    return "MomentLikeCountChangeEvent(momentId=" + getMomentId() + ", count=" + getCount() + ", liked=" + isLiked() + ")";
  }
}
