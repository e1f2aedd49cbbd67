/*
 * Lets SimplePool be shared between threads by running acquire and release under one lock object,
 * so the two calls never interleave.
 */
package app.common;

import androidx.core.util.Pools;

public class SynchronizedPool<T> extends Pools.SimplePool<T> {
   public final Object lock = new Object();

   /**
    * maxSize is the most instances the pool holds. SimplePool rejects values of 0 or less with
    * IllegalArgumentException.
    */
   public SynchronizedPool(int maxSize) {
      super(maxSize);
   }

   @Override
   public T acquire() {
      synchronized(this.lock) {
         return super.acquire();
      }
   }

   @Override
   public boolean release(T instance) {
      synchronized(this.lock) {
         return super.release(instance);
      }
   }
}
