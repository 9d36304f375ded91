/*
 * Shows a two-column photo grid for a search text. onCreateView builds the adapter and then runs
 * the first search from the arguments, and setSearchText can search again later. Each tap opens
 * EditPhotoThemeActivity with the photo's link and thumbnail, and passes on the IS_FROM_SETTING
 * flag.
 */
package ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridabex.keyboard.activity.EditPhotoThemeActivity;
import com.pridabex.keyboard.common.PhotoEditParams;
import com.pridabex.keyboard.common.PhotoItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import adapter.PhotoAdapter;
import network.ApiClient;

/** Photos found for the search text (argument "search_text"); a tap opens the photo in the theme editor. */
public class SearchResultFragment extends Fragment {
    private PhotoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(getActivity());
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The flag is read once when the view is created; missing arguments count as false.
        final boolean fromSetting = getArguments() != null && getArguments().getBoolean("IS_FROM_SETTING");
        // The screen width in pixels is passed to the adapter together with the tap handler.
        adapter = new PhotoAdapter(getActivity(), getResources().getDisplayMetrics().widthPixels, item -> {
            Intent intent = new Intent(getActivity(), EditPhotoThemeActivity.class);
            intent.putExtra("IMAGE_URL", new PhotoEditParams(item.getLink(), item.getThumbnail(), null, -1));
            intent.putExtra("IS_FROM_SETTING", fromSetting);
            startActivity(intent);
        });
        grid.setAdapter(adapter);
        // Without a "search_text" argument the first search uses an empty string; without any
        // arguments no search runs.
        if (getArguments() != null) setSearchText(getArguments().getString("search_text", ""));
        return grid;
    }

    public void setSearchText(String text) {
        // Before onCreateView has run, the adapter is null and the call does nothing.
        if (adapter == null) return;
        // Only page "1" is ever requested, so the grid shows at most the first page of results.
        new ApiClient(getActivity()).requestWithPage(text, "1", (success, data) -> {
            ArrayList<PhotoItem> photos = new ArrayList<>();
            // On success the data is read as a JSONObject. On failure the array stays null, the
            // loop is skipped, and the grid is cleared.
            JSONArray array = success ? ((JSONObject) data).optJSONArray("data") : null;
            for (int i = 0; array != null && i < array.length(); i++) {
                PhotoItem photo = new PhotoItem();
                // optString gives "" for a missing key, so a photo may have an empty thumbnail or
                // link.
                photo.setThumbnail(array.optJSONObject(i).optString("thumbnail"));
                photo.setLink(array.optJSONObject(i).optString("link"));
                photos.add(photo);
            }
            // setItems replaces the grid's contents rather than appending, so each search shows
            // only its own results.
            adapter.setItems(photos);
        });
    }

}
