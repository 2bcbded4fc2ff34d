/*
 * An immutable pair of a user agent and its list of dates, exposed as a NamedStringList through
 * getName and getItems. The constructor rejects nulls, so equals and hashCode never need null
 * checks.
 */
package unnamed;

import java.util.List;

public final class HeartBeatResult extends NamedStringList {
  public final List<String> usedDates;
  public final String userAgent;

  @Override
  public List<String> getItems() {
    return usedDates;
  }

  @Override
  public String getName() {
    return userAgent;
  }

  public HeartBeatResult(String userAgent, List<String> usedDates) {
    // A null userAgent is reported before usedDates is checked.
    if(userAgent != null){
      this.userAgent = userAgent;
      if(usedDates != null){
        this.usedDates = usedDates;
        return;
      }else throw new NullPointerException("Null usedDates");
    }else throw new NullPointerException("Null userAgent");
  }

  public String toString() {
    return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
  }

  /**
   * Compares by name and items against any NamedStringList, so an instance of another
   * implementation with the same values is equal too.
   */
  public boolean equals(Object object) {
    if(object == this){
      return true;
    }else if(object instanceof NamedStringList){
      NamedStringList namedStringList = (NamedStringList) object;
      return this.userAgent.equals( namedStringList.getName() ) && this.usedDates.equals( namedStringList.getItems() );
    }else return false;
  }

  public int hashCode() {
    // Mixes both field hashes with the 1000003 multiplier, using the same fields as equals.
    return this.usedDates.hashCode() ^ ((this.userAgent.hashCode() ^ 1000003) * 1000003);
  }
}
