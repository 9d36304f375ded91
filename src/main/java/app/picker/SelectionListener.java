/*
 * Callback contract reporting either one selected Image or an untyped list of several.
 */
package app.picker;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public interface SelectionListener
{

    public abstract void onImageSelected(Image image);

    public abstract void onImagesSelected(ArrayList arraylist);
}
