/*
 * Renders one presentation page from a resource id kept in the fragment arguments. onCreateView
 * branches on the resource's type name. A layout resource is inflated as is. An array resource is
 * read as icon, title and text entries and placed into the shared fragment_presentation layout.
 * The positions of those entries come from integer resources. A missing icon or title hides its
 * view, and if both are missing the text gets a separate text size.
 */
package fr.evtania.android.presentation;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.evtania.android.R;

public class PresentationPageFragment extends Fragment {
    private int pageResourceId;

    /**
     * The id goes into the arguments Bundle so it survives when the framework recreates the
     * fragment through its no-argument constructor; onCreate reads it back from there.
     */
    public static PresentationPageFragment newInstance(int pageResourceId) {
        PresentationPageFragment f = new PresentationPageFragment();

        Bundle args = new Bundle();
        args.putInt("pageResourceId", pageResourceId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageResourceId = getArguments().getInt("pageResourceId");
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);

        // For example, this gives "layout" for an R.layout id and "array" for an R.array id. Any
        // other type matches neither branch, so the view stays null and null is returned.
        String pageResourceType = getResources().getResourceTypeName(pageResourceId);
        View view = null;

        if (pageResourceType.equals("layout")) {
            view = inflater.inflate(pageResourceId, container, false);
        }

        if (pageResourceType.equals("array")) {
            // init root view
            view = inflater.inflate(R.layout.fragment_presentation, container, false);

            // build resources array
            TypedArray layoutTypedArray = getResources().obtainTypedArray(pageResourceId);

            // The position of each entry within the page array is itself read from an integer
            // resource.
            int keyIcon = getResources().getInteger(R.integer.presentation_page_key_icon);
            int keyTitle = getResources().getInteger(R.integer.presentation_page_key_title);
            int keyText = getResources().getInteger(R.integer.presentation_page_key_text);

            // An absent or non-reference entry yields 0, which below means no icon or no title.
            int iconResourceId = layoutTypedArray.getResourceId(keyIcon, 0);
            int titleResourceId = layoutTypedArray.getResourceId(keyTitle, 0);
            int textResourceId = layoutTypedArray.getResourceId(keyText, 0);

            // define item
            TextView text = (TextView) view.findViewById(R.id.text);

            // Taken before the views are changed: for example, icon 0 and title 0 give true, which
            // selects the presentation_text_text_only dimension below. getDimension returns
            // pixels, which is why the size is applied in COMPLEX_UNIT_PX.
            boolean onlyText = iconResourceId == 0 && titleResourceId == 0;

            // check for icon
            if (iconResourceId != 0) {
                TextView icon = (TextView) view.findViewById(R.id.logo);
                // The font icon becomes the left compound drawable of the logo TextView.
                icon.setCompoundDrawables(com.shamanland.fonticon.FontIconDrawable.inflate(getContext(), iconResourceId), null, null, null);
            } else {
                View icon = view.findViewById(R.id.logo);
                // GONE removes the logo from the layout, so it takes no space.
                icon.setVisibility(View.GONE);
            }

            // check for title
            if (titleResourceId != 0) {
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(titleResourceId);
            } else {
                View title = view.findViewById(R.id.title);
                title.setVisibility(View.GONE);
            }

            // The text entry has no zero check, so the array must supply one. Its string is parsed
            // as HTML, so markup in the resource is rendered.
            text.setText(Html.fromHtml(getString(textResourceId)));

            // edit text size
            text.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                    onlyText ? R.dimen.presentation_text_text_only :
                        R.dimen.presentation_text_with_logo_and_title
                )
            );

            // recycle array
            layoutTypedArray.recycle();
        }

        return view;
    }

}
