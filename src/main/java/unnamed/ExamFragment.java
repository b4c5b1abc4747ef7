/*
 * One pager page: it loads a stored image, named in its arguments, into a ZoomImageView whose
 * bitmap width is capped by the screen.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvaren.examtestingengine.util.ImageUtils;
import com.valvaren.examtestingengine.view.ZoomImageView;

/**
 * One exhibit page of ExamPagerAdapter: the exhibit's stored image, zoomable.
 */
public class ExamFragment extends Fragment {

    public static ExamFragment newInstance(String imageName) {
        // Keeping the name in the arguments lets a re-created fragment load the same image.
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putString("image_name", imageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomImageView imageView = new ZoomImageView(getActivity());
        // As in ImageActivity, the shorter screen side caps the bitmap width.
        int maxWidth = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap = ImageUtils.loadBitmap(getArguments().getString("image_name"), maxWidth);
        // If loading gives null, the empty zoom view is returned instead of failing.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }
}
