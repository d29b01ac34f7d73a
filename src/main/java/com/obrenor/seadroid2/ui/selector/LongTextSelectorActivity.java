/*
 * Shows the given long text for editing under the given title and keeps the column key; the cancel
 * and OK buttons both use LongTextClickListener, told apart by 0 and 1.
 */
package com.obrenor.seadroid2.ui.selector;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obrenor.seadroid2.databinding.ActivityLongTextSelectorBinding;

/**
 * Edits the long text of one column; OK returns it with the column key (LongTextClickListener).
 */
public class LongTextSelectorActivity extends FragmentActivity {
    /**
     * Public, like columnKey; per LongTextSelectorActivityTest, OK returns the edited text as
     * longtext together with the key, and cancel finishes with no result.
     */
    public ActivityLongTextSelectorBinding binding;
    public String columnKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLongTextSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        columnKey = intent.getStringExtra("columnKey");
        binding.editText.setText(intent.getStringExtra("inputValue"));
        binding.cancel.setOnClickListener(new LongTextClickListener(this, 0));
        binding.ok.setOnClickListener(new LongTextClickListener(this, 1));
    }
}
