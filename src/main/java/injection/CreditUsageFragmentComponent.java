/*
 * Hilt entry point installed in FragmentComponent. Through inject, the fragment component fills
 * MyCreditUsageFragment's @Inject members.
 */
package injection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.ixretor.whosfanglobal.my.credit.MyCreditUsageFragment;

@OriginatingElement(topLevelClass = MyCreditUsageFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CreditUsageFragmentComponent {
  void inject(MyCreditUsageFragment myCreditUsageFragment);
}
