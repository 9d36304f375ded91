/*
 * Holds the views of the chat image viewer and wires its three taps to the activity. The
 * constructor finds every view once; the progress bar is found inside the included progress layout
 * through a small nested holder. setActivity, reached directly or through setVariable, installs
 * the listeners. The other hooks do nothing because no value is bound later.
 */
package databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

import com.ixretor.whosfanglobal.chat.view.ChatImageViewerActivity;

/** Binding of activity_chat_image_viewer: the image, the top bar (title, close) and bottom bar (time, download). */
public class ActivityChatImageViewerBinding extends ViewDataBinding {
  /** The included progress layout. */
  public static final class LayoutProgress {
    @NonNull public final View progressBar;
    /**
     * The progress bar is searched only inside the included layout's root, not the whole screen.
     */
    LayoutProgress(View root) { progressBar = root.findViewById(R.id.progress_bar); }
  }

  @NonNull public final View constraint, bottomLayout, btnClose, btnDownload;
  @NonNull public final TextView tvTitle, tvTime;
  @NonNull public final ImageView image;
  @NonNull public final LayoutProgress layoutProgress;
  @Nullable protected ChatImageViewerActivity mActivity;

  public ActivityChatImageViewerBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    constraint = root.findViewById(R.id.constraint);
    bottomLayout = root.findViewById(R.id.bottom_layout);
    btnClose = root.findViewById(R.id.btn_close);
    btnDownload = root.findViewById(R.id.btn_download);
    tvTitle = root.findViewById(R.id.tv_title);
    tvTime = root.findViewById(R.id.tv_time);
    image = root.findViewById(R.id.image);
    layoutProgress = new LayoutProgress(root.findViewById(R.id.layout_progress));
  }

  /** android:onClick of the image ("@{activity.clickListener}"), close and download. */
  public void setActivity(@Nullable ChatImageViewerActivity activity) {
    mActivity = activity;
    // A null activity only clears the field; the listeners set for an earlier activity stay on the
    // views.
    if (activity == null) return;
    image.setOnClickListener(activity.getClickListener());
    btnClose.setOnClickListener(v -> activity.finish());
    // The download button calls the activity's refresh method.
    btnDownload.setOnClickListener(v -> activity.refresh());
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof ChatImageViewerActivity) { setActivity((ChatImageViewerActivity) variable); return true; }
    return false;
  }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}
