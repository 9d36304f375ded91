package model;

/**
 * What the image picker hands back to a ResultListener.
 */
public class PickerResult {
}
