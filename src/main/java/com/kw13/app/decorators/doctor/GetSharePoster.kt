/*
 * Renders a fixed 884×1610 pixel share poster for a doctor: a stretched background image, a square
 * avatar with rounded corners, the name and title, and a QR code framed by four corner images.
 * createPoster is the only entry point. It paints each element in turn onto one white ARGB_8888
 * canvas, using scaleBitmap for the corner images and drawEllipsizedText (with getBaselineOffset)
 * for each line of text. Every position is a fixed pixel value measured from the 33 px margin and
 * the 1225.5 px background height, so the lower band begins at y = 1258.5. Any exception while
 * drawing makes createPoster return null rather than a partial bitmap.
 */
package com.kw13.app.decorators.doctor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.text.TextPaint
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R

/**
 * The constructor bitmaps are only read: each one is either copied through a scaling matrix or
 * drawn directly.
 */
class GetSharePoster(
    private val bgBitmap: Bitmap,
    private val doctorName: String,
    private val avatar: Bitmap,
    private val doctorTitle: String,
    private val qrCode: Bitmap
) {
    /**
     * The output size in pixels. The 817 px background plus a 33 px margin on each side uses 883
     * of the 884 px width.
     */
    private val posterWidth = 884
    private val posterHeight = 1610

    /**
     * Stretches origin to exactly size×size, ignoring its aspect ratio. For example, a 60×40 image
     * gets factors 0.5 and 0.75 and comes out 30×30.
     */
    private fun scaleBitmap(origin: Bitmap, size: Int): Bitmap {
        val matrix = Matrix()
        matrix.setScale(size.toFloat() / origin.width, size.toFloat() / origin.height)
        return Bitmap.createBitmap(origin, 0, 0, origin.width, origin.height, matrix, false)
    }

    fun createPoster(context: Context): Bitmap? {
        // This is the only size taken from DisplayUtils, so the corner radius depends on the
        // device while every other measurement is in fixed pixels.
        val posterRadius = DisplayUtils.dip2px(context, 5).toFloat()
        return try {
            val posterMargin = 33f // poster border
            val posterW = 817f // poster background width
            // The background keeps a 2:3 ratio, 817 × 1.5 = 1225.5 px tall, the same ratio
            // MyAdapter uses for its list items.
            val posterH = 817f * 1.5f // poster background height

            val backgroundWithMargin = Bitmap.createBitmap(posterWidth, posterHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(backgroundWithMargin)
            canvas.drawColor(Color.WHITE)

            // poster background
            run {
                val matrix = Matrix()
                // Independent x and y factors force any background to 817×1225.5, so a source with
                // a different ratio is stretched, not cropped.
                matrix.setScale(posterW / bgBitmap.width, posterH / bgBitmap.height)
                val posterBackground = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.width, bgBitmap.height, matrix, false)
                canvas.drawBitmap(posterBackground, posterMargin, posterMargin, null)
            }

            // doctor avatar, cropped to a square with rounded corners
            val drSize = 134f
            val drMarginVertical = 50f
            val drMarginHorizontal = 17f
            // 33 + 1225.5 + 50 = 1308.5, so the avatar occupies y 1308.5 to 1442.5 beneath the
            // background.
            val drTop = posterMargin + posterH + drMarginVertical
            run {
                // Centre-crops to a square on the shorter side, then scales it to 134 px. A
                // 300×200 avatar is cut at x = 50 to 200×200 and scaled by 0.67. A square avatar
                // takes the else branch with offset 0.
                val drawAvatar: Bitmap = if (avatar.width > avatar.height) {
                    val matrix = Matrix()
                    matrix.setScale(drSize / avatar.height, drSize / avatar.height)
                    Bitmap.createBitmap(avatar, (avatar.width - avatar.height) / 2, 0, avatar.height, avatar.height, matrix, false)
                } else {
                    val matrix = Matrix()
                    matrix.setScale(drSize / avatar.width, drSize / avatar.width)
                    Bitmap.createBitmap(avatar, 0, (avatar.height - avatar.width) / 2, avatar.width, avatar.width, matrix, false)
                }

                val clearPaint = Paint()
                clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                // The layer is bounded to the avatar square. The CLEAR paint therefore erases only
                // the avatar pixels, and the white canvas beneath shows through the corners after
                // restoring, instead of turning those pixels transparent.
                val l = canvas.saveLayer(posterMargin, drTop, posterMargin + drSize, drTop + drSize, null)

                canvas.drawBitmap(drawAvatar, posterMargin, drTop, null)
                val path = Path()
                // Each moveTo starts one closed wedge: an arc between two edge midpoints of a
                // corner circle, then lines through the square's corner. Filling the four wedges
                // with CLEAR rounds the top-left, top-right, bottom-left and bottom-right corners.
                path.moveTo(posterMargin, drTop + posterRadius)
                path.arcTo(posterMargin, drTop, posterMargin + posterRadius * 2, drTop + posterRadius * 2, 180f, 90f, false)
                path.lineTo(posterMargin, drTop)
                path.lineTo(posterMargin, drTop + posterRadius)
                path.moveTo(posterMargin + drSize - posterRadius, drTop)
                path.arcTo(posterMargin + drSize - posterRadius * 2, drTop, posterMargin + drSize, drTop + posterRadius * 2, 270f, 90f, false)
                path.lineTo(posterMargin + drSize, drTop)
                path.lineTo(posterMargin + drSize - posterRadius * 2, drTop)
                path.moveTo(posterMargin + posterRadius, drTop + drSize)
                path.arcTo(posterMargin, drTop + drSize - posterRadius * 2, posterMargin + posterRadius * 2, drTop + drSize, 90f, 90f, false)
                path.lineTo(posterMargin, drTop + drSize)
                path.lineTo(posterMargin + posterRadius, drTop + drSize)
                path.moveTo(posterMargin + drSize, drTop + drSize - posterRadius)
                path.arcTo(posterMargin + drSize - posterRadius * 2, drTop + drSize - posterRadius * 2, posterMargin + drSize, drTop + drSize, 0f, 90f, false)
                path.lineTo(posterMargin + drSize, drTop + drSize)
                path.lineTo(posterMargin + drSize, drTop + drSize - posterRadius)
                canvas.drawPath(path, clearPaint)
                canvas.restoreToCount(l)
            }

            // The text starts at 33 + 134 + 17 = 184 and is 430 px wide, ending at 614, right
            // beside the QR code at x = 613.
            val drNameLeft = posterMargin + drSize + drMarginHorizontal
            val drNameWidth = 430f
            drawEllipsizedText(canvas, drNameLeft, drTop + 10f, drNameWidth, doctorName, 33f, 0xFF333333.toInt(), true)
            drawEllipsizedText(canvas, drNameLeft, drTop + 80f, drNameWidth, doctorTitle, 33f, 0xFFA6A6A6.toInt(), false)

            val codeOffset = 10f
            val codeSize = 210f
            // 884 − 210 − 33 − 18 − 10 = 613. codeTop is 33 + 1225.5 + 48 = 1306.5, so the code
            // ends at y 1516.5.
            val codeLeft = posterWidth - codeSize - posterMargin - 18f - codeOffset
            val codeTop = posterMargin + posterH + 48f
            run {
                val matrix = Matrix()
                matrix.setScale(codeSize / qrCode.width, codeSize / qrCode.height)
                val drawQrCode = Bitmap.createBitmap(qrCode, 0, 0, qrCode.width, qrCode.height, matrix, false)
                canvas.drawBitmap(drawQrCode, codeLeft, codeTop, null)
            }

            // The label is placed at x = 636, top = 1306.5 + 210 − 7 = 1509.5. Its 1000 px width
            // is wider than the whole poster, so the truncation check only trims text longer than
            // the bitmap itself.
            drawEllipsizedText(canvas, 653f - codeOffset - 7f,
                    codeTop + codeSize - 7f, 1000f,
                    "长按关注医生", 27f, 0xFF333333.toInt(), true)
            run {
                val leftTopBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_qr_out_left_top)
                val rightTopBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_qr_out_right_top)
                val leftBottomBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_qr_out_left_bottom)
                val rightBottomBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_qr_out_right_bottom)

                val cornerSize = 30f
                // Each corner image is stretched to 30×30 whatever its decoded size.
                val scaleLeftTop = scaleBitmap(leftTopBitmap, cornerSize.toInt())
                val scaleRightTop = scaleBitmap(rightTopBitmap, cornerSize.toInt())
                val scaleLeftBottom = scaleBitmap(leftBottomBitmap, cornerSize.toInt())
                val scaleRightBottom = scaleBitmap(rightBottomBitmap, cornerSize.toInt())
                val cornerTopX = codeLeft
                val cornerTopY = codeTop
                // 1306.5 + 210 − 30 + 54 = 1540.5. The bottom corners sit below the label, so the
                // four corners frame the code and its caption together, spanning x 613 to 823.
                val cornerBottomY = cornerTopY + codeSize - cornerSize + 54

                canvas.drawBitmap(scaleLeftTop, cornerTopX, cornerTopY, null)
                canvas.drawBitmap(scaleRightTop, cornerTopX + codeSize - cornerSize, cornerTopY, null)
                canvas.drawBitmap(scaleLeftBottom, cornerTopX, cornerBottomY, null)
                canvas.drawBitmap(scaleRightBottom, cornerTopX + codeSize - cornerSize, cornerBottomY, null)
            }
            backgroundWithMargin
        } catch (e: Exception) {
            // The caller receives null for any failure, including a corner resource that fails to
            // decode and then reaches scaleBitmap's non-null parameter.
            e.printStackTrace()
            null
        }
    }

    /**
     * Draws one line of text no wider than textWidth by trimming characters from the end. A "..."
     * suffix is added only when something was removed.
     */
    private fun drawEllipsizedText(canvas: Canvas, textLeft: Float, textTop: Float, textWidth: Float, originText: String, size: Float, color: Int, bold: Boolean) {
        val paint = TextPaint()
        paint.isAntiAlias = true
        paint.color = color
        paint.textSize = size
        if (bold)
            paint.typeface = Typeface.DEFAULT_BOLD
        var drawText = originText
        var measureText = paint.measureText(drawText)
        var subLength = drawText.length

        // Removes one character per pass and re-measures until the text fits. Empty or
        // already-fitting text skips the loop, leaving subLength equal to the original length.
        while (measureText > textWidth) {
            subLength -= 1
            drawText = drawText.substring(0, subLength)
            measureText = paint.measureText(drawText)
        }

        if (subLength != originText.length)
            drawText = drawText.substring(0, subLength) + "..."

        // textTop is not the baseline. Adding the baseline offset centres the glyph box vertically
        // on textTop + 25.
        canvas.drawText(drawText, textLeft, textTop + getBaselineOffset(paint) + 25, paint)
    }

    private fun getBaselineOffset(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        // Ascent is negative, so this gives the distance from the middle of the ascent–descent box
        // down to the baseline. With ascent −30 and descent 8, it is 38 / 2 − 8 = 11.
        return (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
    }
}
