/*
 * Shows one category of a product's comments in a list, picking the category from the type held in
 * the CommentBean set through setComment. The bean must be set before the view is created.
 * onCreateView inflates the layout, and onViewCreated wraps the matching comment list in a
 * CommentAdapter2 for the list view.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CommentBean;
import com.selnovia.wanyemarket.ui.adapter.CommentAdapter2;
import com.selnovia.wanyemarket.widget.MyListView;

public class CommentFragment extends Fragment {
    /**
     * Set by setComment and read only in onViewCreated, so a later call to setComment does not
     * refresh a list that is already shown.
     */
    CommentBean comment;
    CommentAdapter2 commentAdapter;
    private MyListView listView;

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_value_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (MyListView) view.findViewById(R.id.listView);
        // If setComment was not called, as when the system recreates this fragment, the list shows nothing. Type "1" shows all
        // comments, "2" comments with images, and "3" the list from getDissCommentList.
        if (comment == null) {
            return;
        }
        // getType must be non-null here, because equals is called on it.
        if (comment.getType().equals("1")) {
            commentAdapter = new CommentAdapter2(getActivity(), comment.getAllCommentList());
        } else if (comment.getType().equals("2")) {
            commentAdapter = new CommentAdapter2(getActivity(), comment.getImgCommentList());
        } else if (comment.getType().equals("3")) {
            commentAdapter = new CommentAdapter2(getActivity(), comment.getDissCommentList());
        }
        // For a type other than "1", "2" or "3", no branch assigns commentAdapter, so the list
        // gets whatever the field holds, which is null on first creation.
        listView.setAdapter(commentAdapter);
    }
}
