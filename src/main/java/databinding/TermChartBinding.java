/*
 * Gives callers direct references to the term_chart views. inflate builds the view tree and passes
 * it to the private constructor, which finds every child once by id. Callers then fill the public
 * fields and place getRoot() on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of term_chart: one chart term (title, term label, info button) and its ranked list. */
public final class TermChartBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView titleText;
  @NonNull public final TextView subtitleText;
  @NonNull public final ImageButton infoButton;
  @NonNull public final View rankingView;
  @NonNull public final ImageView imageView;
  @NonNull public final TextView explainText;
  @NonNull public final RecyclerView recyclerView;

  /**
   * Each lookup runs only once, here. The layout must contain every one of these ids.
   */
  private TermChartBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    titleText = rootView.findViewById(R.id.title_text);
    subtitleText = rootView.findViewById(R.id.subtitle_text);
    infoButton = rootView.findViewById(R.id.info_button);
    rankingView = rootView.findViewById(R.id.ranking_view);
    imageView = rootView.findViewById(R.id.image_view);
    explainText = rootView.findViewById(R.id.explain_text);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached, so it only supplies layout params. Attaching, when
    // asked, is done by addView below.
    View root = inflater.inflate(R.layout.term_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This cast holds only while term_chart's root element is a LinearLayout. Any other root
    // throws ClassCastException here.
    return new TermChartBinding((LinearLayout) root);
  }
}
