/*
 * Memoising Provider. The first get calls the wrapped provider once inside a lock, stores the
 * result and drops the wrapped provider. Later calls return the stored value without locking. A
 * private sentinel marks the unset state, so a null result is cached too.
 */
package app.di;

import javax.inject.Provider;

public final class ScopedProvider<T> implements Provider<T> {
   public static final Object UNINITIALIZED = new Object();
   public volatile Provider<T> provider;
   public volatile Object instance = UNINITIALIZED;

   public ScopedProvider(Provider<T> provider) {
      this.provider = provider;
   }

   // Fails when a recursive call already stored a different instance.
   public static Object checkScopedResult(Object current, Object result) {
      boolean uninitialized = current == UNINITIALIZED;
      boolean initialized = false;
      if(!uninitialized) {
         initialized = true;
      }

      if(initialized && current != result) {
         StringBuilder message = new StringBuilder();
         message.append("Scoped provider was invoked recursively returning different results: ");
         message.append(current);
         message.append(" & ");
         message.append(result);
         message.append(". This is likely due to a circular dependency.");
         throw new IllegalStateException(message.toString());
      } else {
         return result;
      }
   }

   @Override
   public T get() {
      Object result = this.instance;
      Object uninitialized = UNINITIALIZED;
      // Fast path: a volatile read with no lock once the value is set.
      if(result == uninitialized) {
         synchronized(this) {
            // Re-read under the lock, because another thread may have stored the value between the
            // first check and acquiring the lock.
            result = this.instance;
            if(result == uninitialized) {
               result = this.provider.get();
               // The synchronized lock is reentrant. If provider.get() calls back into this get on
               // the same thread, the inner call may already have stored a value, and a different
               // result here throws.
               checkScopedResult(this.instance, result);
               this.instance = result;
               // Releasing the provider lets it be collected. It is never called again because
               // instance is no longer the sentinel.
               this.provider = null;
            }
         }
      }

      return (T) result;
   }
}
