/*
 * Tutorial page that inflates frg_tutorial_2, binds it with ButterKnife and starts
 * TutorialPlayActivity when btn_go_tutorial is tapped. The tap reaches onClick through the
 * listener that Tutorial2Fragment_ViewBinding attaches during bind.
 */
package com.ixretor.whosfanglobal.splash.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretor.whosfanglobal.R;

public class Tutorial2Fragment extends Fragment {


	public Tutorial2Fragment() {
		// Required empty public constructor
	}

	@OnClick(R.id.btn_go_tutorial) public void onClick(View v) {
		if (v.getId() == R.id.btn_go_tutorial) {
			startActivity(new Intent(getContext(), TutorialPlayActivity.class));
		}
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View v = inflater.inflate(R.layout.frg_tutorial_2, container, false);
		// Binding must follow inflation, because the binder looks up btn_go_tutorial inside v and
		// throws if it is absent.
		ButterKnife.bind(this, v);
		return v;
	}
}
