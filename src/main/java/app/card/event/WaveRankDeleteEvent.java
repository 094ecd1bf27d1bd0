/*
 * Event value carrying a userWaveId string, which alone is used for comparing, hashing and
 * printing.
 */
package app.card.event;

public class WaveRankDeleteEvent {
  public String userWaveId;

  public WaveRankDeleteEvent(String userWaveId) {
    this.userWaveId = userWaveId;
  }

  public boolean canEqual(Object other) {
    return other instanceof WaveRankDeleteEvent;
  }

  public String getUserWaveId() {
    return this.userWaveId;
  }

  /**
   * Compares the ids null-safely. Other types and null are unequal, and calling canEqual on the
   * other side keeps the check symmetric.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WaveRankDeleteEvent)) {
      return false;
    }
    WaveRankDeleteEvent other = (WaveRankDeleteEvent) o;
    if (!other.canEqual(this)) {
      return false;
    }
    String this$userWaveId = getUserWaveId();
    String other$userWaveId = other.getUserWaveId();
    if (this$userWaveId == null) {
      if (other$userWaveId != null) {
        return false;
      }
    } else if (!this$userWaveId.equals(other$userWaveId)) {
      return false;
    }
    return true;
  }

  /**
   * A null id hashes to 59+43=102. Otherwise the result is 59 plus the String hash, in wrapping
   * int arithmetic.
   */
  @Override
  public int hashCode() {
    String $userWaveId = getUserWaveId();
    return (1 * 59) + ($userWaveId == null ? 43 : $userWaveId.hashCode());
  }

  @Override
  public String toString() {
    return "WaveRankDeleteEvent(userWaveId=" + getUserWaveId() + ")";
  }
}
