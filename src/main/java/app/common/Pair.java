/*
 * Immutable pair with value equality. Two pairs are equal when both components are equal, and
 * ObjectsCompat.equals treats two nulls as equal. The hash XORs the component hashes, counting
 * null as 0.
 */
package app.common;

import androidx.core.util.ObjectsCompat;

public class Pair<F, S> {
   public final F first;
   public final S second;

   /**
    * Any Pair can compare equal, whatever its type parameters, since only the component values are
    * compared.
    */
   public boolean equals(Object other) {
      boolean isPair = other instanceof Pair;
      boolean result = false;
      if(!isPair) {
         return false;
      } else {
         Pair pair = (Pair)other;
         if(ObjectsCompat.equals(pair.first, this.first) && ObjectsCompat.equals(pair.second, this.second)) {
            result = true;
         }

         return result;
      }
   }

   public Pair(F first, S second) {
      this.first = first;
      this.second = second;
   }

   public int hashCode() {
      Object firstValue = this.first;
      int secondHash = 0;
      int firstHash;
      Object secondValue;
      if(firstValue == null) {
         firstHash = 0;
      } else {
         firstHash = firstValue.hashCode();
      }

      secondValue = this.second;
      if(secondValue != null) {
         secondHash = secondValue.hashCode();
      }

      // Because of the XOR, Pair(a, b) and Pair(b, a) share a hash, and Pair(x, x) always hashes
      // to 0.
      return firstHash ^ secondHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Pair{");
      builder.append(this.first);
      builder.append(" ");
      builder.append(this.second);
      builder.append("}");
      return builder.toString();
   }
}
