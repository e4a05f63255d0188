/*
 * Holds references to one row's icon, name and status text, item layout, arrow, the open, install
 * and delete labels and the menu layout, with no behaviour of its own.
 */
package com.galrevan.ui.market.view.manage;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TaskItemViewHolder
{
    ImageView iconView;
    
    TextView nameText;
    
    TextView statusText;
    
    RelativeLayout itemLayout;
    
    ImageView arrowView;
    
    TextView openText;
    
    TextView installText;
    
    TextView deleteText;
    
    LinearLayout menuLayout;
    
}
