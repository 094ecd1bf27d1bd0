/*
 * Event value naming a moment and whether its comment count went up or down, with value equality
 * over both fields.
 */
package app.card.event;

public class MomentCommentCountChangeEvent {
  public String momentId;
  /**
   * True means an increase and false a decrease. Only the direction is carried, with no amount.
   */
  public boolean increase;

  public MomentCommentCountChangeEvent(String momentId, boolean increase) {
    this.momentId = momentId;
    this.increase = increase;
  }

  public boolean canEqual(Object other) {
    return other instanceof MomentCommentCountChangeEvent;
  }

  public String getMomentId() {
    return this.momentId;
  }

  public boolean isIncrease() {
    return this.increase;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MomentCommentCountChangeEvent)) {
      return false;
    }
    MomentCommentCountChangeEvent other = (MomentCommentCountChangeEvent) o;
    // canEqual and the flag are checked together before the null-safe momentId comparison.
    if (!other.canEqual(this) || isIncrease() != other.isIncrease()) {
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
   * Example: increase true with momentId null gives (79+59)*59=8142, plus 43, which is 8185.
   * Overflow wraps silently.
   */
  @Override
  public int hashCode() {
    int result = ((isIncrease() ? 79 : 97) + 59) * 59;
    String $momentId = getMomentId();
    return result + ($momentId == null ? 43 : $momentId.hashCode());
  }

  @Override
  public String toString() {
    return "MomentCommentCountChangeEvent(momentId=" + getMomentId() + ", increase=" + isIncrease() + ")";
  }
}
