// Stand-in for BigImageViewer's GlideImageViewFactory (com.github.piasy:GlideImageViewFactory, not on the registry):
// the factory whose views Glide fills (GIFs included).
package com.github.piasy.biv.view;

public class GlideImageViewFactory extends ImageViewFactory {
}
