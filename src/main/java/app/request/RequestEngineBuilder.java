/*
 * Assembles an ImageLoader, filling in a default for every dependency left null. The memory sizer
 * is resolved before the bitmap pool, array pool and memory cache because their sizes come from
 * it. The executors, memory cache and disk cache factory are resolved before the engine because
 * the engine is constructed from them. build writes the defaults back into the builder's fields,
 * so a second call reuses the same instances instead of creating new ones.
 */
package app.request;

import android.content.Context;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RequestEngineBuilder {
   private pool.BitmapPool bitmapPool;
   private pool.ArrayPool arrayPool;
   private cache.MemoryCache memoryCache;
   private cache.MemorySizer memorySizer;
   private converter.ConverterFactory converterFactory;
   private cache.DiskCache.Factory diskCacheFactory;
   private executor.TaskExecutor diskCacheExecutor;
   private executor.TaskExecutor sourceExecutor;
   private executor.TaskExecutor animationExecutor;
   private com.imgmodule.load.engine.Engine engine;
   private List defaultRequestListeners;
   private com.imgmodule.manager.RequestManagerRetriever.Factory requestManagerFactory;
   private final Map transitionOptions = new ArrayMap<>();
   /**
    * Builds the RegisteredTypes snapshot handed to both the request manager retriever and the
    * loader.
    */
   private final RegisteredTypes.RegisteredTypesBuilder optionsFactory = new RegisteredTypes.RegisteredTypesBuilder();
   private int logLevel = 4;
   private boolean isPrioritized;
   /**
    * Default factory that returns a new, empty RequestOptions on each call.
    */
   private ImageLoader.RequestOptionsFactory requestOptionsFactory = new ImageLoader.RequestOptionsFactory() {
      @Override
      public com.imgmodule.request.RequestOptions build() {
         return new com.imgmodule.request.RequestOptions();
      }
   };

   ImageLoader build(Context context) {
      if (this.diskCacheExecutor == null) {
         this.diskCacheExecutor = executor.TaskExecutor.newDiskCacheExecutor();
      }

      if (this.sourceExecutor == null) {
         this.sourceExecutor = executor.TaskExecutor.newSourceExecutor();
      }

      if (this.animationExecutor == null) {
         this.animationExecutor = executor.TaskExecutor.newAnimationExecutor();
      }

      if (this.memorySizer == null) {
         this.memorySizer = (new cache.MemorySizer.Builder(context)).build();
      }

      if (this.converterFactory == null) {
         this.converterFactory = new converter.DefaultConverterFactory();
      }

      if (this.bitmapPool == null) {
         // A size of zero or less selects the fallback pool instead of a sized one.
         int bitmapPoolSize = this.memorySizer.getBitmapPoolSize();
         if (bitmapPoolSize > 0) {
            this.bitmapPool = new pool.SizedBitmapPool(bitmapPoolSize);
         } else {
            this.bitmapPool = new pool.FallbackBitmapPool();
         }
      }

      if (this.arrayPool == null) {
         this.arrayPool = new pool.SizedArrayPool(this.memorySizer.getArrayPoolSize());
      }

      if (this.memoryCache == null) {
         this.memoryCache = new cache.SizedMemoryCache(this.memorySizer.getMemoryCacheSize());
      }

      if (this.diskCacheFactory == null) {
         this.diskCacheFactory = new cache.ContextDiskCacheFactory(context);
      }

      if (this.engine == null) {
         // The engine executor is created here and passed straight in; no builder field keeps it.
         this.engine = new com.imgmodule.load.engine.Engine(this.memoryCache, this.diskCacheFactory, this.sourceExecutor, this.diskCacheExecutor, executor.TaskExecutor.newEngineExecutor(), this.animationExecutor, this.isPrioritized);
      }

      // A null list becomes an empty list, and a non-null list is wrapped unmodifiable so the
      // loader cannot change the caller's list through it.
      List listeners = this.defaultRequestListeners;
      if (listeners == null) {
         listeners = Collections.emptyList();
      } else {
         listeners = Collections.unmodifiableList(this.defaultRequestListeners);
      }

      // Stores the wrapped list back, so any later build starts from the unmodifiable view.
      this.defaultRequestListeners = (List)listeners;
      RegisteredTypes registeredTypes = this.optionsFactory.build();
      // The request manager factory is passed as is and stays null if setRequestManagerFactory was
      // never called.
      com.imgmodule.manager.RequestManagerRetriever retriever = new com.imgmodule.manager.RequestManagerRetriever(this.requestManagerFactory, registeredTypes);
      return new ImageLoader(context, this.engine, this.memoryCache, this.bitmapPool, this.arrayPool, retriever, this.converterFactory, this.logLevel, this.requestOptionsFactory, this.transitionOptions, this.defaultRequestListeners, registeredTypes);
   }

   void setRequestManagerFactory(com.imgmodule.manager.RequestManagerRetriever.Factory factory) {
      this.requestManagerFactory = factory;
   }

   public abstract static class RequestManagerFactory {
   }

   abstract static class ClassRegistryHolder {
   }

   public abstract static class LoaderFactory {
   }
}
