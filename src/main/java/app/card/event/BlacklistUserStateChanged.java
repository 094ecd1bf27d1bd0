/*
 * Event value recording whether a user is in the blacklist, with an optional relation type set
 * after construction. Equality, hashing and toString cover all three fields.
 */
package app.card.event;

import com.britenix.ekou.constants.UserRelationType;

public class BlacklistUserStateChanged {
  public boolean inBlacklist;
  public String userId;
  /**
   * The constructor does not set this field, so it stays null until setRelationType is called, and
   * that null still takes part in equals and hashCode.
   */
  public UserRelationType relationType;

  public BlacklistUserStateChanged(String userId, boolean inBlacklist) {
    this.userId = userId;
    this.inBlacklist = inBlacklist;
  }

  /**
   * Called on the other object in equals, so a subclass that overrides it can refuse equality in
   * both directions.
   */
  public boolean canEqual(Object other) {
    return other instanceof BlacklistUserStateChanged;
  }

  public UserRelationType getRelationType() {
    return this.relationType;
  }

  public String getUserId() {
    return this.userId;
  }

  public boolean isInBlacklist() {
    return this.inBlacklist;
  }

  public void setRelationType(UserRelationType relationType) {
    this.relationType = relationType;
  }

  /**
   * Compares the flag first, then userId and relationType, each null-safe. A null argument fails
   * the instanceof check and returns false.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BlacklistUserStateChanged)) {
      return false;
    }
    BlacklistUserStateChanged other = (BlacklistUserStateChanged) o;
    if (!other.canEqual(this)) {
      return false;
    }
    if (isInBlacklist() != other.isInBlacklist()) {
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
   * Folds the fields with multiplier 59 and uses 43 for nulls, in int arithmetic that wraps on
   * overflow. Example: inBlacklist true with both other fields null gives (79+59)*59=8142, plus 43
   * is 8185, times 59 is 482915, plus 43 is 482958.
   */
  @Override
  public int hashCode() {
    int result = ((isInBlacklist() ? 79 : 97) + 59) * 59;
    String $userId = getUserId();
    int hashCode = result + ($userId == null ? 43 : $userId.hashCode());
    UserRelationType $relationType = getRelationType();
    return (hashCode * 59) + ($relationType == null ? 43 : $relationType.hashCode());
  }

  @Override
  public String toString() {
    return "BlacklistUserStateChanged(inBlacklist=" + isInBlacklist() + ", userId=" + getUserId() + ", relationType=" + getRelationType() + ")";
  }
}
