package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;

import java.io.File;
import java.util.ArrayList;

import app.ViewIds;
import app.util.ImageLoader;
import l.a0.b.p_2;
import l.a0.c.h_2;
import l.g0.g_2;
import l.u;
import l.z.f_2;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.roomdatabase.entity.DocumentEntity;
import welratec.trakzee.widget.FullScreenImageActivity;

/**
 * Lists stored documents: a PDF icon or an image preview per row, plus delete, download and
 * full-screen actions.
 */
public final class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<DocumentEntity> documents;
    private final Context context;
    private p_2<? super DocumentEntity, ? super Integer, u> itemClickListener;
    private final OnDownloadListener downloadListener;

    /**
     * Replaces the whole list and redraws every row; the adapter keeps this list reference and
     * does not copy it.
     */
    public final void setDocuments(ArrayList<DocumentEntity> documents) {
        h_2.f(documents, "documents");
        this.documents = documents;
        notifyDataSetChanged();
    }

    public final Context getContext() {
        return this.context;
    }

    public final OnDownloadListener getDownloadListener() {
        return this.downloadListener;
    }

    public final p_2<DocumentEntity, Integer, u> getItemClickListener() {
        return (p_2<DocumentEntity, Integer, u>) this.itemClickListener;
    }

    public final void setItemClickListener(p_2<? super DocumentEntity, ? super Integer, u> onDocumentClick) {
        this.itemClickListener = onDocumentClick;
    }

    @Override
    public int getItemCount() {
        return this.documents.size();
    }

    /**
     * The caller removes the entry from its list first and passes that list; only the row at
     * position is then animated out. Passing a list that still holds the item leaves the count out
     * of step with the removal.
     */
    public final void removeDocumentAt(ArrayList<DocumentEntity> documents, final int position) {
        h_2.f(documents, "documents");
        this.documents = documents;
        this.notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        h_2.f(holder, "holder");
        ((DocumentAdapter.DocumentViewHolder) holder).bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        h_2.f(parent, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_object_document_item, parent, false);
        h_2.e(view, "LayoutInflater.from(cont\u2026ment_item, parent, false)");
        return new DocumentAdapter.DocumentViewHolder(view);
    }

    public DocumentAdapter(Context context, OnDownloadListener downloadDocumentListener) {
        super();
        h_2.f(context, "context");
        h_2.f(downloadDocumentListener, "downloadDocumentListener");
        this.context = context;
        this.downloadListener = downloadDocumentListener;
        // Starts empty so getItemCount returns 0 before any documents are set.
        this.documents = new ArrayList();
        new AppPreferences(context);
    }

    public final class DocumentViewHolder extends RecyclerView.ViewHolder {
        public DocumentViewHolder(View itemView) {
            super(itemView);
            h_2.f(itemView, "itemView");
        }

        /**
         * Reads the document by the current adapter position, so bind must only run while the
         * holder is attached to a valid position.
         */
        public final void bind() {
            Object current = DocumentAdapter.this.documents.get(this.getAdapterPosition());
            h_2.e(current, "alDocument[adapterPosition]");
            final DocumentEntity document = (DocumentEntity) current;
            View rowView = this.itemView;
            h_2.e(rowView, "itemView");
            CustomTextView tvTagName = (CustomTextView) rowView.findViewById(ViewIds.tvDocumentTypeLabel);
            h_2.e(tvTagName, "itemView.tvDocumentTypeLabel");
            tvTagName.setText((CharSequence) document.getDocumentType());
            ImageView ivDownload;
            // The download icon is shown or hidden on every bind because recycled rows keep the
            // visibility left by their last document.
            if (document.isDownloadable()) {
                rowView = this.itemView;
                h_2.e(rowView, "itemView");
                ivDownload = (AppCompatImageView) rowView.findViewById(ViewIds.ivDownload);
                h_2.e(ivDownload, "itemView.ivDownload");
                ivDownload.setVisibility(View.VISIBLE);
            } else {
                rowView = this.itemView;
                h_2.e(rowView, "itemView");
                ivDownload = (AppCompatImageView) rowView.findViewById(ViewIds.ivDownload);
                h_2.e(ivDownload, "itemView.ivDownload");
                ivDownload.setVisibility(View.GONE);
            }

            final String imagePath = document.getPath();
            View contentView;
            // PDFs only get the PDF icon; any other file is loaded as an image preview
            if (g_2.n(f_2.c(new File(document.getPath())), "PDF", true)) {
                document.setFileType(1);
                contentView = this.itemView;
                h_2.e(contentView, "itemView");
                AppCompatImageView ivDocument = (AppCompatImageView) contentView.findViewById(ViewIds.ivDocument);
                h_2.e(ivDocument, "itemView.ivDocument");
                // INVISIBLE rather than GONE keeps the preview's space, so PDF rows keep the same
                // layout as image rows.
                ivDocument.setVisibility(View.INVISIBLE);
                View parentView = this.itemView;
                h_2.e(parentView, "itemView");
                ImageView ivPDFDocument = (AppCompatImageView) parentView.findViewById(ViewIds.ivPDFDocument);
                h_2.e(ivPDFDocument, "itemView.ivPDFDocument");
                ivPDFDocument.setVisibility(View.VISIBLE);
            } else {
                document.setFileType(0);
                contentView = this.itemView;
                h_2.e(contentView, "itemView");
                ImageView ivDocument = (AppCompatImageView) contentView.findViewById(ViewIds.ivDocument);
                h_2.e(ivDocument, "itemView.ivDocument");
                ivDocument.setVisibility(View.VISIBLE);
                contentView = this.itemView;
                h_2.e(contentView, "itemView");
                ivDocument = (AppCompatImageView) contentView.findViewById(ViewIds.ivPDFDocument);
                h_2.e(ivDocument, "itemView.ivPDFDocument");
                ivDocument.setVisibility(View.GONE);
                contentView = this.itemView;
                h_2.e(contentView, "itemView");
                ProgressBar progressbar = (ProgressBar) contentView.findViewById(ViewIds.progressbar);
                h_2.e(progressbar, "itemView.progressbar");
                // The spinner shows until Glide reports success or failure; both callbacks hide
                // it.
                progressbar.setVisibility(View.VISIBLE);
                contentView = this.itemView;
                h_2.e(contentView, "itemView");
                AppCompatImageView ivDocument2 = (AppCompatImageView) contentView.findViewById(ViewIds.ivDocument);
                h_2.e(ivDocument2, "itemView.ivDocument");
                ImageLoader.loadImageUrl(ivDocument2, imagePath, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        View holderView = DocumentViewHolder.this.itemView;
                        h_2.e(holderView, "itemView");
                        ProgressBar progressbar = (ProgressBar) holderView.findViewById(ViewIds.progressbar);
                        h_2.e(progressbar, "itemView.progressbar");
                        progressbar.setVisibility(View.GONE);
                        // Returning false lets Glide still apply its own error or result handling
                        // to the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        View holderView = DocumentViewHolder.this.itemView;
                        h_2.e(holderView, "itemView");
                        ProgressBar progressbar = (ProgressBar) holderView.findViewById(ViewIds.progressbar);
                        h_2.e(progressbar, "itemView.progressbar");
                        progressbar.setVisibility(View.GONE);
                        return false;
                    }
                });
            }

            rowView = this.itemView;
            h_2.e(rowView, "itemView");
            ((AppCompatImageView) rowView.findViewById(ViewIds.ivDelete)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    p_2<DocumentEntity, Integer, u> listener = DocumentAdapter.this.getItemClickListener();
                    if (listener != null) {
                        // Despite the listener's name, this is the delete action. It passes the
                        // position at click time, which is -1 if the row is no longer bound.
                        listener.l(document, DocumentViewHolder.this.getAdapterPosition());
                    }

                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The whole row opens the full-screen viewer with the document and its current
                    // position.
                    DocumentAdapter.this.getContext().startActivity((new Intent(DocumentAdapter.this.getContext(), FullScreenImageActivity.class))
                            .putExtra("attachmentItem", document)
                            .putExtra("attachmentPosition", DocumentViewHolder.this.getAdapterPosition()));
                }
            });
            contentView = this.itemView;
            h_2.e(contentView, "itemView");
            ((AppCompatImageView) contentView.findViewById(ViewIds.ivDownload)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Hands over the path captured at bind time, not a re-read of the entity.
                    DocumentAdapter.this.getDownloadListener().onDownload(imagePath);
                }
            });
        }
    }

    public interface OnDownloadListener {
        void onDownload(String path);
    }
}
