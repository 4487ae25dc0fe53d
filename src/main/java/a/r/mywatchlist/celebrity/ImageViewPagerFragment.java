/*
 * Shows one person's image in a pager page, scaled with Picasso to a fixed height of 200 and a
 * width taken from the image's aspect ratio. Its fields are set either by the adapter through the
 * setter or, after the system recreates the page, from the saved arguments.
 */
package a.r.mywatchlist.celebrity;

import a.r.mywatchlist.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * setPicassoAndImage must be called before the view is created. It also keeps the image in the
 * arguments, from which a page that the system recreates takes it back.
 */
public class ImageViewPagerFragment extends Fragment {

    private static final String ARG_IMAGE = "image";

    private ImageView imageView;
    private Picasso picasso;
    private CelebrityImage image;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_image_view_pager, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // A recreated fragment has lost both fields, so the image comes back from the arguments
        // and Picasso is obtained again from the activity.
        if (image == null) {
            image = (CelebrityImage) getArguments().getSerializable(ARG_IMAGE);
            picasso = Picasso.with(getActivity());
        }
        System.out.println("image.aspectRatio = " + image.aspectRatio);
        // The width is 200 times aspectRatio, cut to an int, so 0.667 gives 133. A null
        // aspectRatio throws when it is unboxed.
        picasso.load("http://image.tmdb.org/t/p/w500/" + image.filePath).resize((int) (200 * image.aspectRatio), 200).into(imageView);

        return rootView;
    }

    public void setPicassoAndImage(final Picasso picasso, final CelebrityImage image) {
        this.picasso= picasso;
        this.image = image;
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_IMAGE, image);
        setArguments(arguments);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
