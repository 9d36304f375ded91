/*
 * Callback contract that hands a finished PickerResult to its receiver.
 */
package app.picker;

import model.PickerResult;

public interface ResultListener
{

    public abstract void onResult(PickerResult result);
}
