/*
 * Binds a list of worker entities to rows and handles row clicks. Each bind fills the texts,
 * colors the badge from the worker's avatar color, stores the worker as the row's tag, and
 * highlights the row whose foId equals the selected filter id. The adapter itself is the click
 * listener of every row and reads the worker back from that tag. The list is kept as passed in,
 * not copied.
 */
package com.lanvilin.task_manager.workers;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.objects.response.WorkerEntity;

import java.util.List;

/**
 * Lists workers by name and post with an initials badge. A row click reports the worker's foId
 * to the host activity when it implements SelectListener.
 */
public class WorkersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used to inflate rows and read colors, and, when it implements SelectListener, it receives
     * the clicked worker's foId.
     */
    private Activity activity;
    private List<WorkerEntity> workerEntities;
    private ShortTextHelper shortTextHelper;

    /**
     * Compared with each row's foId during binding; it holds 0 until setSelectedFilterId is
     * called.
     */
    private int selectedFilterId;

    public WorkersAdapter(Activity activity, List<WorkerEntity> workerEntities) {
        this.activity = activity;
        this.workerEntities = workerEntities;
        shortTextHelper = new ShortTextHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this ViewHolder, which the cast in onBindViewHolder relies on.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.choose_worker_row, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkerEntity workerEntity = workerEntities.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Hidden on each bind, so no row, recycled or new, shows this image.
        viewHolder.ivUserLogo.setVisibility(View.GONE);
        viewHolder.tvNamePreview.setText(shortTextHelper.getShortText(workerEntity.getName()));
        viewHolder.tvUserName.setText(workerEntity.getName());
        viewHolder.tvWorkerPost.setText(workerEntity.getPost());

        // A missing or unparseable avatar color falls back to tm_blue.
        int color = activity.getResources().getColor(R.color.tm_blue);
        String avatarColor = workerEntity.getAvatarColor();
        if (avatarColor != null && !avatarColor.trim().isEmpty()) {
            try {
                // Works on the trimmed string: "#FF5722" parses, while "abc" or "#12" throws and
                // keeps tm_blue.
                color = Color.parseColor(avatarColor.trim());
            } catch (IllegalArgumentException ignored) {
            }
        }
        viewHolder.roundedLayout.setColor(color);

        // The tag links the shared click listener back to this row's worker; it is reset on each
        // bind, so a recycled row reports its current worker.
        viewHolder.llChooseWorker.setTag(workerEntity);
        viewHolder.llChooseWorker.setOnClickListener(this);
        // The else branch clears a highlight left on a recycled row.
        if (selectedFilterId == workerEntity.getFoId()) {
            viewHolder.llChooseWorker.setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
        } else {
            viewHolder.llChooseWorker.setBackgroundColor(0);
        }
    }

    @Override
    public int getItemCount() {
        // Read from the list as it stands at each call, so changes to it show once the adapter is
        // notified.
        return workerEntities.size();
    }

    @Override
    public void onClick(View v) {
        // A host that is not a SelectListener gets no callback, and the click is ignored.
        if (activity instanceof SelectListener) {
            ((SelectListener) activity).onSelect(((WorkerEntity) v.getTag()).getFoId());
        }
    }

    /**
     * Takes effect the next time rows are bound.
     */
    public void setSelectedFilterId(int selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    /**
     * Looks up the row's views once per holder, so binding needs no findViewById calls.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivUserLogo;
        private final TextView tvUserName;
        private final TextView tvWorkerPost;
        private final TextView tvNamePreview;
        private final RoundedLayout roundedLayout;
        private final RelativeLayout llChooseWorker;

        private ViewHolder(View itemView) {
            super(itemView);
            this.ivUserLogo = (ImageView) itemView.findViewById(R.id.iv_logo_preview);
            this.tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            this.tvWorkerPost = (TextView) itemView.findViewById(R.id.tv_worker_post);
            this.tvNamePreview = (TextView) itemView.findViewById(R.id.tv_preview_text);
            this.roundedLayout = (RoundedLayout) itemView.findViewById(R.id.rl_holder);
            this.llChooseWorker = (RelativeLayout) itemView.findViewById(R.id.ll_choose_worker);
        }
    }
}
