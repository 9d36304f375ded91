package threading;

import android.os.Looper;

import scheduling.LooperScheduler;
import scheduling.Scheduled;
import scheduling.SchedulerFactory;
import scheduling.Task;

public class AndroidSchedulerFactory implements SchedulerFactory {
    @Override
    public Scheduled createHandler(Task task) {
        // Tasks always run on the main looper; the 10 is passed through to LooperScheduler
        // unchanged.
        return new LooperScheduler(task, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // True only when the calling thread's looper is the main looper; threads without a looper
        // return false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
