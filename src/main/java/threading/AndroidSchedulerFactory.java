package threading;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

public class AndroidSchedulerFactory implements MainThreadSupport {
    @Override
    public Poster createPoster(EventBus eventBus) {
        // Tasks always run on the main looper; the 10 is passed through to HandlerPoster
        // unchanged.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // True only when the calling thread's looper is the main looper; threads without a looper
        // return false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
