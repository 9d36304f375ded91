/*
 * Callback contract for picker events: selection cleared, or image clicked.
 */
package app.picker;

import com.nguyenhoanglam.imagepicker.model.Image;

public interface PickerListener
{

    public abstract void onCleared();

    public abstract void onImageClicked(Image image);
}
