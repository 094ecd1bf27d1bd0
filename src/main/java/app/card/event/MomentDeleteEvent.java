/*
 * Event value carrying a moment id, which alone is used for comparing, hashing and printing.
 */
package app.card.event;

public class MomentDeleteEvent {
  public String momentId;

  public MomentDeleteEvent(String momentId) {
    this.momentId = momentId;
  }

  public boolean canEqual(Object other) {
    return other instanceof MomentDeleteEvent;
  }

  public String getMomentId() {
    return this.momentId;
  }

  /**
   * Two instances are equal when both ids are null or the ids are equal strings. Another type or
   * null gives false.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MomentDeleteEvent)) {
      return false;
    }
    MomentDeleteEvent other = (MomentDeleteEvent) o;
    if (!other.canEqual(this)) {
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
   * Starts from 1*59, so a null id hashes to 59+43=102 and any other id to 59 plus its String
   * hash, wrapping on overflow.
   */
  @Override
  public int hashCode() {
    String $momentId = getMomentId();
    return (1 * 59) + ($momentId == null ? 43 : $momentId.hashCode());
  }

  @Override
  public String toString() {
    return "MomentDeleteEvent(momentId=" + getMomentId() + ")";
  }
}
