// Stand-in for AppIntro (com.github.appintro), which no reachable registry serves:
// only the members this app calls.
package com.github.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** One intro slide: an image, a title and a description on a coloured background, built in code. */
public class AppIntroFragment extends Fragment {

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IMAGE = "image";
    private static final String BACKGROUND_COLOR = "backgroundColor";
    private static final String TITLE_COLOR = "titleColor";
    private static final String DESCRIPTION_COLOR = "descriptionColor";

    /** The colours are colour resource ids; the image is a drawable resource id. */
    public static AppIntroFragment createInstance(CharSequence title, CharSequence description, int imageDrawable,
            int backgroundColorRes, int titleColorRes, int descriptionColorRes) {
        Bundle args = new Bundle();
        args.putCharSequence(TITLE, title);
        args.putCharSequence(DESCRIPTION, description);
        args.putInt(IMAGE, imageDrawable);
        args.putInt(BACKGROUND_COLOR, backgroundColorRes);
        args.putInt(TITLE_COLOR, titleColorRes);
        args.putInt(DESCRIPTION_COLOR, descriptionColorRes);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(32, 32, 32, 32);
        if (args.getInt(BACKGROUND_COLOR) != 0) {
            root.setBackgroundColor(ContextCompat.getColor(requireContext(), args.getInt(BACKGROUND_COLOR)));
        }

        if (args.getInt(IMAGE) != 0) {
            ImageView image = new ImageView(requireContext());
            image.setImageResource(args.getInt(IMAGE));
            root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f));
        }
        root.addView(newText(args.getCharSequence(TITLE), args.getInt(TITLE_COLOR), 24));
        root.addView(newText(args.getCharSequence(DESCRIPTION), args.getInt(DESCRIPTION_COLOR), 16));
        return root;
    }

    private TextView newText(CharSequence value, int colorRes, float sizeSp) {
        TextView view = new TextView(requireContext());
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sizeSp);
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(requireContext(), colorRes));
        }
        return view;
    }
}
