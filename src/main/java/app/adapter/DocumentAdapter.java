/*
 * Shows DocumentEntity rows in a RecyclerView, each with a type label, an image preview or a PDF
 * icon chosen by file extension, and delete, download and open actions. The adapter holds the
 * current list, which setDocuments and removeDocumentAt swap for a new one before notifying the
 * view. Each DocumentViewHolder reads its entity from that list by adapter position when bound.
 * Delete taps go to the optional item click listener and download taps to the required
 * OnDownloadListener. A row tap opens FullScreenImageActivity with the entity and its position.
 */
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
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.io.FilesKt;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.roomdatabase.entity.DocumentEntity;
import welratec.trakzee.widget.FullScreenImageActivity;

public final class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced as a whole by setDocuments and removeDocumentAt and never edited in place here; it
     * starts empty, so getItemCount is 0 before any data arrives.
     */
    private ArrayList<DocumentEntity> documents;
    private final Context context;
    /**
     * Optional; while it is null, delete taps do nothing.
     */
    private Function2<? super DocumentEntity, ? super Integer, Unit> itemClickListener;
    private final OnDownloadListener downloadListener;

    public final void setDocuments(ArrayList<DocumentEntity> documents) {
        Intrinsics.checkNotNullParameter(documents, "documents");
        // Keeps the caller's list object itself, so later changes the caller makes to it show only
        // after another notify call.
        this.documents = documents;
        notifyDataSetChanged();
    }

    public final Context getContext() {
        return this.context;
    }

    public final OnDownloadListener getDownloadListener() {
        return this.downloadListener;
    }

    public final Function2<DocumentEntity, Integer, Unit> getItemClickListener() {
        // Unchecked cast that narrows the stored wildcard type to the exact DocumentEntity and
        // Integer types callers expect.
        return (Function2<DocumentEntity, Integer, Unit>) this.itemClickListener;
    }

    public final void setItemClickListener(Function2<? super DocumentEntity, ? super Integer, Unit> onDocumentClick) {
        this.itemClickListener = onDocumentClick;
    }

    @Override
    public int getItemCount() {
        return this.documents.size();
    }

    /**
     * The list passed in must already lack the removed entry. notifyItemRemoved only tells
     * RecyclerView that one row at position went away, so a list that still held it would leave
     * the counts and rows out of step.
     */
    public final void removeDocumentAt(ArrayList<DocumentEntity> documents, final int position) {
        Intrinsics.checkNotNullParameter(documents, "documents");
        this.documents = documents;
        this.notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position argument is ignored; bind looks up the entity by the holder's own adapter
        // position instead.
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((DocumentAdapter.DocumentViewHolder) holder).bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_object_document_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(cont\u2026ment_item, parent, false)");
        return new DocumentAdapter.DocumentViewHolder(view);
    }

    /**
     * Both arguments are required; a null context or download listener fails at once in the Kotlin
     * null checks.
     */
    public DocumentAdapter(Context context, OnDownloadListener downloadDocumentListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(downloadDocumentListener, "downloadDocumentListener");
        this.context = context;
        this.downloadListener = downloadDocumentListener;
        this.documents = new ArrayList();
        new AppPreferences(context);
    }

    public final class DocumentViewHolder extends RecyclerView.ViewHolder {
        public DocumentViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind() {
            // Read through getAdapterPosition, so bind must run while the holder is attached to
            // this adapter and has a valid position.
            Object current = DocumentAdapter.this.documents.get(this.getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(current, "alDocument[adapterPosition]");
            final DocumentEntity document = (DocumentEntity) current;
            View rowView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(rowView, "itemView");
            CustomTextView tvTagName = (CustomTextView) rowView.findViewById(ViewIds.tvDocumentTypeLabel);
            Intrinsics.checkNotNullExpressionValue(tvTagName, "itemView.tvDocumentTypeLabel");
            tvTagName.setText((CharSequence) document.getDocumentTypeName());
            ImageView ivDownload;
            // The download icon is shown only for downloadable documents. A GONE view also takes
            // no taps, so the download handler below can only fire when the icon is visible.
            if (document.isDownloadable()) {
                rowView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(rowView, "itemView");
                ivDownload = (AppCompatImageView) rowView.findViewById(ViewIds.ivDownload);
                Intrinsics.checkNotNullExpressionValue(ivDownload, "itemView.ivDownload");
                ivDownload.setVisibility(View.VISIBLE);
            } else {
                rowView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(rowView, "itemView");
                ivDownload = (AppCompatImageView) rowView.findViewById(ViewIds.ivDownload);
                Intrinsics.checkNotNullExpressionValue(ivDownload, "itemView.ivDownload");
                ivDownload.setVisibility(View.GONE);
            }

            final String imagePath = document.getPath();
            View contentView;
            // PDFs only get the PDF icon; any other file is loaded as an image preview
            if (StringsKt.equals(FilesKt.getExtension(new File(document.getPath())), "PDF", true)) {
                // The file type is written back onto the entity on every bind, 1 for PDF and 0
                // otherwise, so the entity later handed to the listeners and the full-screen
                // screen carries it.
                document.setFileType(1);
                contentView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(contentView, "itemView");
                AppCompatImageView ivDocument = (AppCompatImageView) contentView.findViewById(ViewIds.ivDocument);
                Intrinsics.checkNotNullExpressionValue(ivDocument, "itemView.ivDocument");
                // INVISIBLE keeps the preview's layout space while the PDF icon is shown.
                ivDocument.setVisibility(View.INVISIBLE);
                View parentView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(parentView, "itemView");
                ImageView ivPDFDocument = (AppCompatImageView) parentView.findViewById(ViewIds.ivPDFDocument);
                Intrinsics.checkNotNullExpressionValue(ivPDFDocument, "itemView.ivPDFDocument");
                ivPDFDocument.setVisibility(View.VISIBLE);
            } else {
                document.setFileType(0);
                contentView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(contentView, "itemView");
                ImageView ivDocument = (AppCompatImageView) contentView.findViewById(ViewIds.ivDocument);
                Intrinsics.checkNotNullExpressionValue(ivDocument, "itemView.ivDocument");
                ivDocument.setVisibility(View.VISIBLE);
                contentView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(contentView, "itemView");
                ivDocument = (AppCompatImageView) contentView.findViewById(ViewIds.ivPDFDocument);
                Intrinsics.checkNotNullExpressionValue(ivDocument, "itemView.ivPDFDocument");
                ivDocument.setVisibility(View.GONE);
                contentView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(contentView, "itemView");
                ProgressBar progressbar = (ProgressBar) contentView.findViewById(ViewIds.progressbar);
                Intrinsics.checkNotNullExpressionValue(progressbar, "itemView.progressbar");
                // The progress bar stays visible until Glide reports success or failure through
                // the listener below.
                progressbar.setVisibility(View.VISIBLE);
                contentView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(contentView, "itemView");
                AppCompatImageView ivDocument2 = (AppCompatImageView) contentView.findViewById(ViewIds.ivDocument);
                Intrinsics.checkNotNullExpressionValue(ivDocument2, "itemView.ivDocument");
                ImageLoader.loadImageUrl(ivDocument2, imagePath, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        View holderView = DocumentViewHolder.this.itemView;
                        Intrinsics.checkNotNullExpressionValue(holderView, "itemView");
                        ProgressBar progressbar = (ProgressBar) holderView.findViewById(ViewIds.progressbar);
                        Intrinsics.checkNotNullExpressionValue(progressbar, "itemView.progressbar");
                        progressbar.setVisibility(View.GONE);
                        // Returning false leaves Glide to apply its usual failure handling to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        View holderView = DocumentViewHolder.this.itemView;
                        Intrinsics.checkNotNullExpressionValue(holderView, "itemView");
                        ProgressBar progressbar = (ProgressBar) holderView.findViewById(ViewIds.progressbar);
                        Intrinsics.checkNotNullExpressionValue(progressbar, "itemView.progressbar");
                        progressbar.setVisibility(View.GONE);
                        // Returning false lets Glide set the bitmap into the image view as usual.
                        return false;
                    }
                });
            }

            rowView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(rowView, "itemView");
            ((AppCompatImageView) rowView.findViewById(ViewIds.ivDelete)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position is read at tap time, not bind time, so it reflects moves since
                    // binding; RecyclerView returns -1 while the row is being removed.
                    Function2<DocumentEntity, Integer, Unit> listener = DocumentAdapter.this.getItemClickListener();
                    if (listener != null) {
                        listener.invoke(document, DocumentViewHolder.this.getAdapterPosition());
                    }

                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The entity goes in as an Intent extra, so it must be Parcelable or
                    // Serializable to match a putExtra overload.
                    DocumentAdapter.this.getContext().startActivity((new Intent(DocumentAdapter.this.getContext(), FullScreenImageActivity.class))
                            .putExtra("attachmentItem", document)
                            .putExtra("attachmentPosition", DocumentViewHolder.this.getAdapterPosition()));
                }
            });
            contentView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(contentView, "itemView");
            ((AppCompatImageView) contentView.findViewById(ViewIds.ivDownload)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Hands the path captured when this row was bound to the download listener;
                    // what is done with it is up to that listener.
                    DocumentAdapter.this.getDownloadListener().onDownload(imagePath);
                }
            });
        }
    }

    /**
     * Implemented by the adapter's owner, which receives the path of the document whose download
     * icon was tapped.
     */
    public interface OnDownloadListener {
        void onDownload(String path);
    }
}
