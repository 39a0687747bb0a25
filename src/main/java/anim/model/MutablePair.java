/*
 * Two-value holder whose values set replaces in place, while equality and hashing follow the
 * AndroidX Pair rules.
 */
package anim.model;

import androidx.core.util.Pair;

public class MutablePair<T> {
  T first;

  T second;

  private static boolean objectsEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  public void set(T first, T second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Equal only to an AndroidX Pair whose first and second each match by equals or are both null.
   */
  @Override public boolean equals(Object o) {
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair p = (Pair) o;
    return objectsEqual(p.first, first) && objectsEqual(p.second, second);
  }

  /**
   * XORs the two hashes, with a null value counting as 0.
   */
  @Override public int hashCode() {
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
  }

  @Override public String toString() {
    return "Pair{" + first + " " + second + "}";
  }
}
