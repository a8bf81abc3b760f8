/*
 * Caches one RecyclerView row's name and subject text views, circular icon and two card views, so
 * binding code uses these fields instead of calling findViewById again.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class KetabListHolder extends RecyclerView.ViewHolder {
    TextView NameText ,subjectText;
    CircleImageView IconImage;
    CardView cv ,cv2;
    /**
     * Package-private, so only this package can build it.
     */
    KetabListHolder(View itemView) {
        super(itemView);

        NameText = itemView.findViewById(R.id.NameText);
        subjectText = itemView.findViewById(R.id.subjectText);
        cv = itemView.findViewById(R.id.cv);
        cv2 = itemView.findViewById(R.id.cv2);
        IconImage = itemView.findViewById(R.id.IconImage);

    }
}
