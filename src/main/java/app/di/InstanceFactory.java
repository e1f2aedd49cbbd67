/*
 * Provider whose get returns the constructor's instance every time.
 */
package app.di;

import javax.inject.Provider;

public final class InstanceFactory<T> implements Provider {
   public final T instance;

   public InstanceFactory(T instance) {
      this.instance = instance;
   }

   @Override
   public T get() {
      return this.instance;
   }
}
