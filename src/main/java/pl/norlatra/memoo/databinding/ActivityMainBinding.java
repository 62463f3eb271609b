/*
 * Gives the main screen typed references to its ad container, card grid, cheer text, buttons, menu
 * scroller and set grid. Inflation always goes through bind. bind finds each of the eight required
 * children under the root by ID, in a fixed order, and constructs the binding only when none is
 * missing. A layout lacking any of these views therefore fails once, at bind time, with a
 * NullPointerException, rather than later when the view is first used.
 */
package pl.norlatra.memoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.norlatra.memoo.R;
import pl.norlatra.memoo.ui.CardGridView;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Kept private. getRoot returns it as the ConstraintLayout that bind casts the root view to.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout adContainer;

    public final CardGridView cardGrid;

    public final TextView cheer;

    public final MaterialButton homeButton;

    public final MaterialButton infoButton;

    public final MaterialButton languageButton;

    public final ScrollView menuScroll;

    public final GridLayout setGrid;

    private ActivityMainBinding(ConstraintLayout rootView, FrameLayout adContainer,
                                CardGridView cardGrid, TextView cheer, MaterialButton homeButton,
                                MaterialButton infoButton, MaterialButton languageButton,
                                ScrollView menuScroll, GridLayout setGrid) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.cardGrid = cardGrid;
        this.cheer = cheer;
        this.homeButton = homeButton;
        this.infoButton = infoButton;
        this.languageButton = languageButton;
        this.menuScroll = menuScroll;
        this.setGrid = setGrid;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // The inflater never attaches the view itself. The view is added to parent only when
        // attachToParent is true, which requires a non-null parent, and is passed to bind in
        // either case.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any failed lookup jumps straight to the error path after the block. Because id is
        // reassigned just before each search, it holds the ID that failed. For example, a layout
        // missing only menuScroll passes the first six lookups, reports menuScroll, and leaves
        // setGrid unchecked.
        missingId: {
            id = R.id.adContainer;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.cardGrid;
            // The result is assigned as a CardGridView, so a view with this ID of a different
            // class fails the cast here instead of at use.
            CardGridView cardGrid = ViewBindings.findChildViewById(rootView, id);
            if (cardGrid == null) {
                break missingId;
            }

            id = R.id.cheer;
            TextView cheer = ViewBindings.findChildViewById(rootView, id);
            if (cheer == null) {
                break missingId;
            }

            id = R.id.homeButton;
            MaterialButton homeButton = ViewBindings.findChildViewById(rootView, id);
            if (homeButton == null) {
                break missingId;
            }

            id = R.id.infoButton;
            MaterialButton infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.languageButton;
            MaterialButton languageButton = ViewBindings.findChildViewById(rootView, id);
            if (languageButton == null) {
                break missingId;
            }

            id = R.id.menuScroll;
            ScrollView menuScroll = ViewBindings.findChildViewById(rootView, id);
            if (menuScroll == null) {
                break missingId;
            }

            id = R.id.setGrid;
            GridLayout setGrid = ViewBindings.findChildViewById(rootView, id);
            if (setGrid == null) {
                break missingId;
            }

            // Reached only with all eight views found. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ActivityMainBinding((ConstraintLayout) rootView, adContainer, cardGrid,
                    cheer, homeButton, infoButton, languageButton, menuScroll, setGrid);
        }
        // The message uses the resource name of the missing ID, ending for instance in id/setGrid,
        // so it shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
