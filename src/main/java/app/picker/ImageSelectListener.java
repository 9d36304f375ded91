/*
 * Callback contract for receiving one chosen picker Image.
 */
package app.picker;

import com.nguyenhoanglam.imagepicker.model.Image;

public interface ImageSelectListener
{

    public abstract void onImageSelected(Image image);
}
