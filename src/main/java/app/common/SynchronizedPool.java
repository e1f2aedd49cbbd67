package app.common;

import pools.ObjectPool;

public class SynchronizedPool<T> extends ObjectPool<T> {
   public final Object lock = new Object();

   public SynchronizedPool(int maxSize) {
      super(maxSize, 1);
   }

   @Override
   public T acquire() {
      synchronized(this.lock) {
         Object instance = super.acquire();
         return (T) instance;
      }
   }

   @Override
   public boolean release(T instance) {
      synchronized(this.lock) {
         boolean released = super.release(instance);
         return released;
      }
   }
}
