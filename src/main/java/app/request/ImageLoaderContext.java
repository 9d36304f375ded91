/*
 * Holds the shared state an image loader needs, wrapped around the application context: the array
 * pool, registry, engine, registered types, log level, request listeners and per-type transition
 * options. Default request options are built lazily from the supplied factory on first request and
 * cached. Transition options are resolved per class, with a static default returned when no entry
 * matches.
 */
package app.request;

import android.content.Context;
import android.content.ContextWrapper;

import com.imgmodule.Registry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageLoaderContext extends ContextWrapper {
   /**
    * Shared by every instance and returned whenever the transition map has no entry for a class or
    * any of its supertypes.
    */
   static final BaseFragment defaultTransitionOptions = new DefaultTransitionOptions();
   private final pool.ArrayPool arrayPool;
   private final Registry registry;
   private final target.ImageViewTargetFactory imageViewTargetFactory;
   private final ImageLoader.RequestOptionsFactory requestOptionsFactory;
   private final Map transitionMap;
   private final List requestListeners;
   private final com.imgmodule.load.engine.Engine engine;
   private final RegisteredTypes registeredTypes;
   private final int logLevel;
   private com.imgmodule.request.RequestOptions defaultRequestOptions;

   public ImageLoaderContext(Context context, pool.ArrayPool arrayPool, Registry registry,
                       target.ImageViewTargetFactory imageViewTargetFactory, ImageLoader.RequestOptionsFactory requestOptionsFactory, Map transitionMap,
                       List requestListeners, com.imgmodule.load.engine.Engine engine,
                       RegisteredTypes registeredTypes, int logLevel) {
      // Wraps the application context rather than the given one, so every Context call on this
      // object resolves against the application.
      super(context.getApplicationContext());

      this.arrayPool = arrayPool;
      this.registry = registry;
      this.imageViewTargetFactory = imageViewTargetFactory;
      this.requestOptionsFactory = requestOptionsFactory;
      this.transitionMap = transitionMap;
      this.requestListeners = requestListeners;
      this.engine = engine;
      this.registeredTypes = registeredTypes;
      this.logLevel = logLevel;
   }

   public pool.ArrayPool getArrayPool() {
      return this.arrayPool;
   }

   public List getRequestListeners() {
      return this.requestListeners;
   }

   /**
    * Built on the first call and cached. The method is synchronized so that concurrent first calls
    * build only one instance and every caller gets the same object.
    */
   public synchronized com.imgmodule.request.RequestOptions getDefaultRequestOptions() {
      if (this.defaultRequestOptions == null)
         this.defaultRequestOptions = (com.imgmodule.request.RequestOptions) this.requestOptionsFactory.build().lock();

      return this.defaultRequestOptions;
   }

   // Exact match first, otherwise the last registered supertype wins.
   public BaseFragment getTransitionOptions(Class type) {
      BaseFragment options = (BaseFragment) this.transitionMap.get(type);
      if (options == null) {
         // Fallback scan: the loop does not break, so when several keys are supertypes of the
         // type, the last one in the map's iteration order replaces the earlier ones. For example,
         // with keys Object and Number, a lookup for Integer yields whichever of the two is
         // iterated later.
         Iterator iterator = this.transitionMap.entrySet().iterator();
         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Class) entry.getKey()).isAssignableFrom(type)) {
               options = (BaseFragment) entry.getValue();
            }
         }
      }

      BaseFragment result = options;
      if (options == null)
         result = defaultTransitionOptions;

      return result;
   }

   public com.imgmodule.load.engine.Engine getEngine() {
      return this.engine;
   }

   public RegisteredTypes getRegisteredTypes() {
      return this.registeredTypes;
   }

   public int getLogLevel() {
      return this.logLevel;
   }

   public Registry getRegistry() {
      return this.registry;
   }
}
