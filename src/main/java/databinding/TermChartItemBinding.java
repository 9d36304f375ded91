/*
 * Gives an adapter row direct references to the term_chart_item views. inflate builds the row and
 * passes it to the private constructor, which finds the rank text, album image, title and value
 * once by id. Rebinding a recycled row then touches only these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of term_chart_item: one ranked row of a chart term. */
public final class TermChartItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView rank;
  @NonNull public final ImageView albumimg;
  @NonNull public final TextView chartItemTitle;
  @NonNull public final TextView chartItemValue;

  private TermChartItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    rank = rootView.findViewById(R.id.rank);
    albumimg = rootView.findViewById(R.id.albumimg);
    chartItemTitle = rootView.findViewById(R.id.chart_item_title);
    chartItemValue = rootView.findViewById(R.id.chart_item_value);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermChartItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent only shapes the layout params,
    // and attaching is done by addView below.
    View root = inflater.inflate(R.layout.term_chart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root of term_chart_item must be a LinearLayout for this cast to hold.
    return new TermChartItemBinding((LinearLayout) root);
  }
}
