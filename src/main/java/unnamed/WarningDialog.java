/*
 * Configurable warning dialog whose builder-style setters must run before show. onCreateView
 * inflates the layout and looks up the views. onViewCreated then applies the stored settings,
 * revealing a hidden view only for the parts that were set. A 0 resource id or a null string
 * counts as unset. Button clicks call the given listener and then dismiss the dialog.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import com.calrovan.project.R;

public class WarningDialog extends DialogFragment {

    /**
     * Selects which of the three text lines setText and setTextResource write to.
     */
    public enum WarningLine {
        FIRST, SECOND, WARNING
    }

    public TextView descriptionView;
    public int descriptionRes;
    public String description;

    public TextView description2View;
    public int description2Res;
    public String description2;

    public TextView warningView;
    public int warningRes;
    public String warning;

    public AppCompatTextView titleView;
    public int titleRes;
    /**
     * null means no title colour was given, so the layout's colour is kept.
     */
    public Integer titleColor;

    public ImageView imageView;
    public int imageRes;

    public ImageView imageTitleView;
    public int titleImageRes;

    public ImageView imageInTextView;
    public Space spaceTitle;
    public String imageUrl;

    public Button button1;
    public int button1Text;
    public View.OnClickListener button1Listener;

    public Button button2;
    public int button2Text;
    public View.OnClickListener button2Listener;
    public ScrollView scrollView;

    public  WarningDialog(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * The second value is passed to setTextColor unchanged in onViewCreated.
     */
    public  WarningDialog(int titleRes, int colorRes) {
        this.titleRes = titleRes;
        this.titleColor = colorRes;
    }


    /**
     * The listener runs before dismiss, so it still sees a live dialog.
     */
    private void onButton1Click(View view) {
        button1Listener.onClick(view);
        dismiss();
    }

    private void onButton2Click(View view) {
        button2Listener.onClick(view);
        dismiss();
    }

    public WarningDialog setButton1(int textRes, View.OnClickListener buttonListener){
        this.button1Text = textRes;
        this.button1Listener = buttonListener;
        return this;
    }

    public WarningDialog setButtons(int button1Text,
                               View.OnClickListener button1Listener,
                               int button2Text,
                               View.OnClickListener button2Listener){
        this.button1Text = button1Text;
        this.button1Listener = button1Listener;
        this.button2Text = button2Text;
        this.button2Listener = button2Listener;
        return this;
    }

    /**
     * A resource id set here wins over a string set through setText for the same line, because
     * onViewCreated checks the id first.
     */
    public WarningDialog setTextResource(WarningLine line, int textRes){
        switch (line){
            case FIRST:
                descriptionRes = textRes;
                break;
            case SECOND:
                description2Res = textRes;
                break;
            case WARNING:
                warningRes = textRes;
                break;
        }
        return this;
    }

    public WarningDialog setText(WarningLine line, String text){

        switch (line){
            case FIRST:
                description = text;
                break;
            case SECOND:
                description2 = text;
                break;
            case WARNING:
                warning = text;
                break;
        }
        return this;
    }

    public WarningDialog setImageResource(int imageRes){
        this.imageRes = imageRes;
        return this;
    }

    /**
     * The argument is appended with no separator added, so it needs its own leading slash to name
     * a file inside the app's assets.
     */
    public WarningDialog setImageUrl(String url){
        this.imageUrl = "file:///android_asset" + url;
        return this;
    }

    public WarningDialog setTitleImageResource(int imageRes){
        this.titleImageRes = imageRes;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        try {
            FragmentTransaction transaction = manager.beginTransaction();
            if (transaction != null) {
                transaction.add(this, tag);
                // commitAllowingStateLoss lets show run after the host has saved its state, where
                // a plain commit would throw.
                transaction.commitAllowingStateLoss();
            }

        } catch (IllegalStateException exception){
            exception.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_universal_dialog, container, false);

        titleView = view.findViewById(R.id.textView_title);
        button1 = view.findViewById(R.id.button_1);
        descriptionView = view.findViewById(R.id.textView_description);
        description2View = view.findViewById(R.id.textView_description_2);
        warningView = view.findViewById(R.id.textView_warring);
        imageView = view.findViewById(R.id.imageView);
        imageTitleView = view.findViewById(R.id.imageTitleView);
        imageInTextView = view.findViewById(R.id.imageInTextView);
        spaceTitle = view.findViewById(R.id.spaceTitle);
        button2 = view.findViewById(R.id.button_2);
        scrollView = view.findViewById(R.id.scrollView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        titleView.setText(titleRes);

        if (titleColor != null){
            titleView.setTextColor(titleColor);
        }
        // The first button is always set up, even when setButton1 was never called.
        button1.setText(button1Text);
        button1.setOnClickListener(this::onButton1Click);

        // Either description line or an image URL makes the scroll view visible. The warning line
        // and the title image do not.
        if (descriptionRes != 0 || description != null){
            scrollView.setVisibility(View.VISIBLE);
            if (descriptionRes != 0){
                descriptionView.setText(descriptionRes);
            }else {
                descriptionView.setText(description);
            }
            descriptionView.setVisibility(View.VISIBLE);
        }

        if (description2Res != 0 || description2 != null){
            scrollView.setVisibility(View.VISIBLE);
            if (description2Res != 0){
                description2View.setText(description2Res);
            }else {
                description2View.setText(description2);
            }
            description2View.setVisibility(View.VISIBLE);
        }

        if (warningRes != 0 || warning != null){
            if (warningRes != 0){
                warningView.setText(warningRes);
            }else {
                warningView.setText(warning);
            }
            warningView.setVisibility(View.VISIBLE);
        }

        // The image reuses 0 as "no image", so a zero resource id leaves the view hidden.
        if (imageRes != 0){
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        }

        if (titleImageRes != 0){
            imageTitleView.setImageResource(titleImageRes);
            // The spacer is shown together with the title image, so a title without one gets no
            // extra gap.
            spaceTitle.setVisibility(View.VISIBLE);
            imageTitleView.setVisibility(View.VISIBLE);
        }

        // Glide shows the placeholder drawable in the view until the asset has loaded.
        if (imageUrl != null && !imageUrl.isEmpty()){
            scrollView.setVisibility(View.VISIBLE);
            imageInTextView.setVisibility(View.VISIBLE);
            Glide.with(imageInTextView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.empty_image)
                    .into(imageInTextView);

        }

        // The second button appears only when both its text and its listener were given through
        // setButtons.
        if (button2Text != 0 && button2Listener != null){
            button2.setText(button2Text);
            button2.setVisibility(View.VISIBLE);
            button2.setOnClickListener(this::onButton2Click);
        }
    }
}
