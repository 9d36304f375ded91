// Stand-in for com.nguyenhoanglam.imagepicker.model.Image of the ImagePicker library (JitPack; not served):
// one picked image. Only the type is used here.
package com.nguyenhoanglam.imagepicker.model;

public class Image {
}
