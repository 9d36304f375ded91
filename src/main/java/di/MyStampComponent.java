/*
 * Hilt entry point installed in FragmentComponent. Through inject, the fragment component fills
 * MyStampFragment's @Inject members.
 */
package di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.ixretor.whosfanglobal.my.stamp.MyStampFragment;

@OriginatingElement(topLevelClass = MyStampFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MyStampComponent {
  void inject(MyStampFragment myStampFragment);
}
