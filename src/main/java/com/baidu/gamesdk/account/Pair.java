/*
 * Mutable two-value holder; the request classes use it to carry a status string in first and a
 * parsed result in second, which parseResponse overwrites in place. equals and hashCode compare
 * the members by value, so equal pairs hash alike.
 */
package com.baidu.gamesdk.account;

/**
 * Container to ease passing around a tuple of two objects. This object provides an
 * implementation of equals(), returning true if equals() is true on each of the contained
 * objects.
 */
public class Pair<F, S> {
  /**
   * Public and non-final so code such as parseResponse can fill the fields after construction.
   */
  public F first;
  public S second;

  /**
   * Constructor for a Pair. If either are null then equals() and hashCode() will throw a
   * NullPointerException.
   *
   * @param first the first object in the Pair
   * @param second the second object in the pair
   */
  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Checks the two objects for equality by delegating to their respective
   * {@link Object#equals(Object)} methods.
   *
   * @param o the object to which this one is to be checked for equality
   * @return true if the underlying objects of the Pair are both considered equals()
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Pair<?,?>)) {
      return false;
    }
    Pair<Object, Object> obj;
    try {
      @SuppressWarnings("unchecked")
      Pair<Object, Object> temp = (Pair<Object, Object>) o;
      obj = temp;
    } catch (ClassCastException e) {
      return false;
    }
    // Type arguments are erased at run time, so pairs of differently declared types holding equal
    // values compare equal.
    return first.equals(obj.first) && second.equals(obj.second);
  }

  /**
   * Compute a hash code using the hash codes of the underlying objects
   *
   * @return a hashcode of the Pair
   */
  @Override
  public int hashCode() {
    int result = 17;
    // For member hashes 1 and 2 the result is (17*31+1)*31+2 = 16370.
    result = 31 * result + first.hashCode();
    return 31 * result + second.hashCode();
  }

  /**
   * Convenience method for creating an appropriately typed Pair.
   * @param a the first object in the Pair
   * @param b the second object in the pair
   * @return a Pair that is templatized with the types of a and b
   */
  public static <A, B> Pair <A, B> of (A a, B b) {
    // Lets the compiler infer the type arguments from a and b.
    return new Pair<A, B>(a, b);
  }
}
