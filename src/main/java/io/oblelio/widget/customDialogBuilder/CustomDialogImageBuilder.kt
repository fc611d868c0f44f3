/*
 * Collects the settings for an image dialog through chained setters, each returning the builder,
 * and builds nothing until create() runs, so setters may come in any order. create() inflates the
 * layout, hides the image and any button left without text, and joins title and message into one
 * styled text with the title as a larger bold heading. Unset values use sentinels: -1 for the
 * image and its sizes, an empty string for texts, and 0 for colors.
 */
package io.oblelio.widget.customDialogBuilder

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import io.oblelio.R
import io.oblelio.databinding.CustomImageDialogBinding
import io.oblelio.utils.ResourceUtils
import io.oblelio.utils.StringUtil

class CustomDialogImageBuilder(private val context: Context) : DialogBuilder {
    private var title: String = ""
    private var message: CharSequence = ""
    /**
     * Title size in pixels, read from the T38 dimension at construction; setTitleSize replaces it
     * with the pixel size of another dimension.
     */
    private var mTitleSize = ResourceUtils.getDimenInPixel(R.dimen.T38)
    /**
     * Drawable resource id, where -1 means no image; the width and height below are pixels, where
     * -1 keeps the layout's own size.
     */
    private var image = -1
    private var mImageWidth = -1
    private var mImageHeight = -1
    private var confirm_btnText: String = ""
    private var confirm_btnClickListener: DialogInterface.OnClickListener? = null
    private var cancel_btnText: String = ""
    /**
     * Color resource ids for the button texts; 0 keeps the layout's color, and the red flags below
     * win over them.
     */
    private var confirm_btnText_color = 0
    private var cancel_btnText_color = 0
    private var cancel_btnClickListener: DialogInterface.OnClickListener? = null

    private var isConfirmRed = false
    private var isCancelRed = false
    private var isCancelable = false

    fun setTitle(title: Int): CustomDialogImageBuilder {
        return setTitle(ResourceUtils.getString(title))
    }

    fun setTitle(title: String?): CustomDialogImageBuilder {
        if (title == null) {
            this.title = ""
        } else {
            this.title = title
        }
        return this
    }

    /**
     * Null becomes empty, and a literal backslash-n backslash-n pair (escaped text, not real
     * newlines) collapses to one real newline.
     */
    fun setMessage(message: String?): CustomDialogImageBuilder {
        if (message == null) {
            this.message = ""
        } else {
            if (message.contains("\\n\\n")) {
                this.message = message.replace("\\n\\n", "\n")
            } else this.message = message
        }
        return this
    }

    /**
     * Unlike the String overload, this stores the resource text unchanged; create() still turns
     * single literal backslash-n sequences into newlines.
     */
    fun setMessage(messageId: Int): CustomDialogImageBuilder {
        this.message = ResourceUtils.getString(messageId)
        return this
    }

    /**
     * The spans are kept, and create() copies them onto the message part of the final text.
     */
    fun setMessage(sp: SpannableString): CustomDialogImageBuilder {
        this.message = sp
        return this
    }

    fun setImage(imageId: Int): CustomDialogImageBuilder {
        this.image = imageId
        return this
    }

    /**
     * Takes a dimension resource id, not a pixel value.
     */
    fun setTitleSize(titleSize: Int): CustomDialogImageBuilder {
        this.mTitleSize = ResourceUtils.getDimenInPixel(titleSize)
        return this
    }

    /**
     * These raw pixel values go straight into the image layout params; -1 for a side keeps that
     * side's layout size.
     */
    fun setImageSize(imageWidth: Int, imageHeight: Int): CustomDialogImageBuilder {
        this.mImageWidth = imageWidth
        this.mImageHeight = imageHeight
        return this
    }

    fun setPositiveButton(confirm_btnText: Int): CustomDialogImageBuilder {
        return setPositiveButton(confirm_btnText, null)
    }

    fun setPositiveButton(
        confirm_btnText: Int,
        listener: DialogInterface.OnClickListener?
    ): CustomDialogImageBuilder {
        return setPositiveButton(confirm_btnText, listener, false)
    }

    /**
     * The isRed and color overloads set separate fields and don't clear each other, so a red flag
     * set earlier still wins over a color set later.
     */
    fun setPositiveButton(
        confirm_btnText: Int,
        listener: DialogInterface.OnClickListener?,
        isRed: Boolean
    ): CustomDialogImageBuilder {
        this.confirm_btnText = context.getText(confirm_btnText) as String
        this.confirm_btnClickListener = listener
        this.isConfirmRed = isRed
        return this
    }

    fun setPositiveButton(
        confirm_btnText: Int,
        listener: DialogInterface.OnClickListener?,
        confirm_btnText_color: Int
    ): CustomDialogImageBuilder {
        this.confirm_btnText = context.getText(confirm_btnText) as String
        this.confirm_btnClickListener = listener
        this.confirm_btnText_color = confirm_btnText_color
        return this
    }

    fun setNegativeButton(
        cancel_btnText: Int,
        listener: DialogInterface.OnClickListener?
    ): CustomDialogImageBuilder {
        return setNegativeButton(cancel_btnText, listener, false)
    }

    fun setNegativeButton(
        cancel_btnText: Int,
        listener: DialogInterface.OnClickListener?,
        isRed: Boolean
    ): CustomDialogImageBuilder {
        this.cancel_btnText = context.getText(cancel_btnText) as String
        this.cancel_btnClickListener = listener
        this.isCancelRed = isRed
        return this
    }

    fun setNegativeButton(
        cancel_btnText: Int,
        listener: DialogInterface.OnClickListener?,
        cancel_btnText_color: Int
    ): CustomDialogImageBuilder {
        this.cancel_btnText = context.getText(cancel_btnText) as String
        this.cancel_btnClickListener = listener
        this.cancel_btnText_color = cancel_btnText_color
        return this
    }

    /**
     * When true, both the system cancel and a tap on the background view dismiss the dialog.
     */
    fun isCancelable(b: Boolean): CustomDialogImageBuilder {
        this.isCancelable = b
        return this
    }

    override fun create(): CustomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = CustomDialog(context)
        val binding = CustomImageDialogBinding.inflate(inflater)
        dialog.addContentView(
            binding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        //set image
        val image = binding.image
        // Each side is applied only when it is not -1, and reassigning layoutParams makes the view
        // pick up the change.
        if (this.image == -1) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            image.setImageResource(this.image)
            if (mImageWidth != -1) {
                val params = image.layoutParams
                params.width = mImageWidth
                image.layoutParams = params
                image.requestLayout()
            }
            if (mImageHeight != -1) {
                val params = image.layoutParams
                params.height = mImageHeight
                image.layoutParams = params
                image.requestLayout()
            }
        }
        //set btn
        val confirmBtn = binding.confirmBtn
        val cancelBtn = binding.cancelBtn
        val message = binding.message
        // An empty text hides the button. With a listener, a click only passes the dialog and
        // BUTTON_POSITIVE, so the listener must dismiss the dialog itself; without one, a click
        // just dismisses.
        if (!StringUtil.isEmpty(confirm_btnText)) {
            confirmBtn.text = confirm_btnText
            if (confirm_btnClickListener != null) {
                confirmBtn.setOnClickListener {
                    confirm_btnClickListener?.onClick(
                        dialog, DialogInterface.BUTTON_POSITIVE
                    )
                }
            } else {
                confirmBtn.setOnClickListener { dialog.dismiss() }
            }
            // Red uses a fixed color and wins over any color resource.
            if (isConfirmRed) {
                confirmBtn.setTextColor(Color.parseColor("#FC586C"))
            } else if (0 != confirm_btnText_color) {
                confirmBtn.setTextColor(ResourceUtils.getColor(confirm_btnText_color))
            }
        } else {
            confirmBtn.visibility = View.GONE
        }

        // Mirrors the confirm button but reports BUTTON_NEGATIVE.
        if (!StringUtil.isEmpty(cancel_btnText)) {
            cancelBtn.text = cancel_btnText
            if (cancel_btnClickListener != null) {
                cancelBtn.setOnClickListener {
                    cancel_btnClickListener?.onClick(
                        dialog,
                        DialogInterface.BUTTON_NEGATIVE
                    )
                }
            } else {
                cancelBtn.setOnClickListener { dialog.dismiss() }
            }
            if (isCancelRed) {
                cancelBtn.setTextColor(Color.parseColor("#FC586C"))
            } else if (0 != cancel_btnText_color) {
                cancelBtn.setTextColor(ResourceUtils.getColor(cancel_btnText_color))
            }
        } else {
            cancelBtn.visibility = View.GONE
        }

        //set text
        val dialogText: String =
            if (StringUtil.isEmpty(this.message)) title
            else "$title\n\n${this.message}".replace("\\n", "\n")

        // The text is the title alone when the message is empty, or else title, blank line and
        // message, with literal backslash-n turned into newlines. The title length is measured
        // after the same replacement so the spans line up: title "Hi" and message "Body" give 8
        // characters, so the title spans 0 to 2 and the message spans 2 to 8, newlines included.
        val styledText = SpannableString(dialogText)
        val titleLength = title.replace("\\n", "\n").length
        val dialogTextLength = dialogText.length
        // The first three spans give the title its size, bold style and color; the last two give
        // the rest the T28 size and brief color.
        styledText.setSpan(
            AbsoluteSizeSpan(mTitleSize),
            0,
            titleLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        styledText.setSpan(
            StyleSpan(Typeface.BOLD), 0, titleLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        styledText.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.G_text)), 0,
            titleLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        styledText.setSpan(
            AbsoluteSizeSpan(ResourceUtils.getDimenInPixel(R.dimen.T28)),
            titleLength, dialogTextLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        styledText.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.G_brief)),
            titleLength, dialogTextLength,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        (this.message as? Spanned)?.let { TextUtils.copySpansFrom(it, 0, it.length, null, styledText, dialogTextLength - it.length) }
        // The string join drops a Spanned message's spans, so they are copied back onto the tail
        // first, at text length minus message length: 8 minus 4 puts them at 4 in the example
        // above.
        message.text = styledText

        dialog.setContentView(binding.root)
        dialog.setCancelable(isCancelable)
        if (isCancelable)
            binding.background.setOnClickListener { dialog.dismiss() }
        dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        return dialog
    }
}
