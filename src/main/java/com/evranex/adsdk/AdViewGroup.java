/*
 * Builds a clickable ad banner as a RelativeLayout whose children are all created once in the
 * constructor from an Ad and the settings of its CaseeAdView. The vertical flag and the ad type
 * pick one of four layouts. Type 0 shows a 38dp icon with a bold title, and any other type shows
 * the ad image filling the view. Every layout adds the badge from createCommendView at the bottom
 * right and, in test mode or with the fixed site id, a centered label. The background color is
 * handled separately: setBackgroundColor only stores it, and onSizeChanged turns it into a
 * gradient bitmap sized to the view.
 */
package com.evranex.adsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdViewGroup extends RelativeLayout {
    /**
     * These are created once when the class loads and shared by every instance.
     */
    private static Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private static Typeface normalTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
	private ImageView iconView;
	private TextView titleView;
	/**
	 * This is the badge view. Every branch sets it when the ad is non-null, and it stays null
	 * otherwise, which onSizeChanged checks before logging.
	 */
	private View commendView;
	private Context context;
	private Ad ad;
	/**
	 * These defaults are replaced in the constructor by the values read from CaseeAdView.
	 */
	private float textSize = 13;
	private int textColor = 0xFFFFFFFF;
	/**
	 * This holds the last gradient bitmap built in onSizeChanged and is rebuilt on each non-zero
	 * size change.
	 */
	private BitmapDrawable background;
	private boolean vertical = false;
	private boolean testMode=true;
	/**
	 * Field initializers run after super(...) returns, so getResources() is already usable here.
	 * density converts dp values such as the 38dp icon into pixels.
	 */
	private float density = getResources().getDisplayMetrics().density;
	/**
	 * The overridden setBackgroundColor stores this value, and it only shows once onSizeChanged
	 * renders the gradient.
	 */
	private int backgroundColor;
	private TextView testView;

	/**
	 * The constructor reads orientation, test flag, colors and text size from the host view, then
	 * builds the layout chosen by vertical and ad.getType(). With a null ad no child is added and
	 * the view stays unclickable.
	 */
	public AdViewGroup(Context ctx, Ad ad, CaseeAdView cav) {
		super(ctx, null, 0);

		this.ad = ad;
		this.context = ctx;
		this.vertical = cav.isVertical();
		this.testMode = CaseeAdView.isTestMode();
		this.textColor = cav.getTextColor();
		this.backgroundColor = cav.getBackgroundColor();
		this.textSize = cav.getTextFontSize();
		
		if (this.ad != null) {
			this.setClickable(true);
			this.setFocusable(true);
			this.setOnClickListener(new AdClickListener(context, this.ad));

			if (vertical) {
				// Type 0 is laid out as a small icon with text, and any other type shows the ad
				// image over the whole view.
				if(this.ad.getType() == 0){
					Drawable img = this.ad.getIcon();
					iconView = new ImageView(context);
					iconView.setImageDrawable(img);
					// The icon is 38dp square, which is 57 px at density 1.5.
					RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
							(int) (38 * density), (int) (38 * density));
					ll.setMargins((int) (5 * density), 5, 0, (int) (5 * density));
					iconView.setLayoutParams(ll);
					// Ids 1 to 4 only need to be unique among siblings, because the RelativeLayout
					// rules below refer to them.
					iconView.setId(1);
					this.addView(iconView);
					
					commendView = createCommendView(density);
					RelativeLayout.LayoutParams recll = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					recll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					recll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					commendView.setLayoutParams(recll);
					// Id 3 is the anchor for the title's ABOVE rule.
					commendView.setId(3);
					this.addView(commendView);

					titleView = new TextView(context);
					// Each character goes on its own line, so the title reads as a vertical column
					// under the icon.
					titleView.setText(spaceOutText(this.ad.getText()));
					titleView.setId(2);
					titleView.setTextSize(textSize);
                        titleView.setTextColor(textColor);
					titleView.setTypeface(boldTypeface);
					RelativeLayout.LayoutParams tll = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					// Left margin: with textSize 13, (38 - 13) / 2 truncates to 12, plus 5 gives
					// 17, and times density 1.5 gives 25 px.
					tll.setMargins((int) (((int) ((38 - textSize) / 2) + 5) * density), 0, 5, 0);
					// The title is held between the icon (id 1) above and the badge (id 3) below,
					// and FILL_PARENT takes the space left between them.
					tll.addRule(RelativeLayout.BELOW, 1);
                        tll.addRule(RelativeLayout.ABOVE, 3);
					titleView.setLayoutParams(tll);
					this.addView(titleView);
					
					// test label, shown in test mode or with the test site id
					 if (testMode || "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA".equals(CaseeAdView.getSiteId())) {
                          testView = new TextView(context);
                          testView.setGravity(Gravity.CENTER);
                          testView.setText(ad.testingText);
						   testView.setId(4);
                          RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(
                                  RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                          ll1.addRule(RelativeLayout.CENTER_IN_PARENT);
                          testView.setLayoutParams(ll1);
                          testView.setTextSize(10);
                          testView.setTextColor(textColor);
                          this.addView(testView);

                      }
				}else{

					Drawable img = this.ad.getIcon();
					ImageView imageView = new ImageView(context);
					imageView.setImageDrawable(img);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// FILL_PARENT together with FIT_CENTER scales the image to fit inside the
					// whole view while keeping its aspect ratio.
					RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					imageView.setId(1);
					imageView.setLayoutParams(ll1);
					this.addView(imageView);
					
					commendView = createCommendView(density);
					RelativeLayout.LayoutParams recll = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					recll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					recll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					commendView.setLayoutParams(recll);
					// No id is set here because no rule in this branch anchors to the badge.
					this.addView(commendView);
					
					// The badge fades from fully opaque to invisible over 7 seconds. fillAfter
					// keeps it invisible once the fade ends, and the accelerating interpolator
					// keeps it near opaque longer at the start.
					AlphaAnimation anim = new AlphaAnimation(1f, 0.f);
				    anim.setDuration(7000);
				    anim.setFillAfter(true);
				    anim.setInterpolator(new AccelerateInterpolator());
				    anim.startNow();
				    commendView.startAnimation(anim);
				    
				    if (testMode || "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA".equals(CaseeAdView.getSiteId())) {
						testView = new TextView(context);
						testView.setGravity(Gravity.CENTER);
						testView.setText(ad.testingText);
						testView.setId(4);
						// The black background and white text keep the label readable over any
						// image, while the icon layouts use the configured text color.
						testView.setBackgroundColor(Color.argb(255, 0, 0, 0));
						RelativeLayout.LayoutParams ll1d = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						ll1d.addRule(RelativeLayout.CENTER_IN_PARENT);
						testView.setLayoutParams(ll1d);
						testView.setTextSize(10);
						testView.setTextColor(Color.WHITE);
						this.addView(testView);
	
					}
					
				}


			} else {

				if(this.ad.getType() == 0){

					Drawable img = this.ad.getIcon();
					iconView = new ImageView(context);
					iconView.setImageDrawable(img);
					RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
							(int) (38 * density), (int) (38 * density));
					ll.setMargins(5, (int) (5 * density), 0, (int) (5 * density));
					ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					iconView.setLayoutParams(ll);
					iconView.setId(1);
					this.addView(iconView);

					titleView = new TextView(context);
					// Unlike the vertical branch, the text is kept as given instead of one
					// character per line.
					titleView.setText(this.ad.getText());
					titleView.setId(2);
					titleView.setTextSize(textSize);
                        titleView.setTextColor(textColor);
					titleView.setTypeface(boldTypeface);
					RelativeLayout.LayoutParams tll = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					tll.setMargins(5,
							(int) ((int) ((38 - textSize) / 2) * density), 5, 5);
					// RIGHT_OF id 1 places the title just after the icon.
					tll.addRule(RelativeLayout.RIGHT_OF, 1);
					titleView.setLayoutParams(tll);
					this.addView(titleView);
					
					commendView = createCommendView(density);
					RelativeLayout.LayoutParams recll = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					recll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					recll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					commendView.setLayoutParams(recll);
					this.addView(commendView);

					if (testMode || "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA".equals(CaseeAdView.getSiteId())) {
						testView = new TextView(context);
						testView.setGravity(Gravity.CENTER);
						testView.setText(ad.testingText);
						testView.setId(4);
						RelativeLayout.LayoutParams ll1d = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						ll1d.addRule(RelativeLayout.CENTER_IN_PARENT);
						ll1d.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						testView.setLayoutParams(ll1d);
						testView.setTextSize(10);
						testView.setTextColor(textColor);
						this.addView(testView);

					}



				}else{

					Drawable img = this.ad.getIcon();
					ImageView imageView = new ImageView(context);
					imageView.setImageDrawable(img);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					imageView.setId(1);
					imageView.setLayoutParams(ll1);
					this.addView(imageView);
					
					commendView = createCommendView(density);
					RelativeLayout.LayoutParams recll = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					recll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					recll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					commendView.setLayoutParams(recll);
					this.addView(commendView);
					
					
					AlphaAnimation anim = new AlphaAnimation(1f, 0.f);
				    anim.setDuration(7000);
				    anim.setFillAfter(true);
				    anim.setInterpolator(new AccelerateInterpolator());
				    anim.startNow();
				    commendView.startAnimation(anim);

					if (testMode || "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA".equals(CaseeAdView.getSiteId())) {
						testView = new TextView(context);
						testView.setGravity(Gravity.CENTER);
						testView.setText(ad.testingText);
						testView.setId(4);
						testView.setBackgroundColor(Color.argb(255, 0, 0, 0));
						RelativeLayout.LayoutParams ll1d = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						ll1d.addRule(RelativeLayout.CENTER_IN_PARENT);
						ll1d.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						testView.setLayoutParams(ll1d);
						testView.setTextSize(10);
						testView.setTextColor(Color.WHITE);
						this.addView(testView);

					}
					
				}

			}

		}
		
	}
	
	
	/**
	 * Paints a bitmap the size of boundsRect with a white base, a vertical gradient on the top
	 * half and solid topColor on the bottom half. The rect is used as bitmap coordinates, so
	 * callers pass one starting at 0,0. If anything throws, including a size Bitmap.createBitmap
	 * rejects, the result is null.
	 */
	private static BitmapDrawable createGradientBackground(
			Rect boundsRect, int topColor
			 ) {
				
				
				BitmapDrawable result=null;
				try {	
					// create a bitmap that fits the bounds: gradient on the upper half, solid color below
					Bitmap tmpBitmap = Bitmap.createBitmap(
						boundsRect.width(), 
					    boundsRect.height(),
					    Bitmap.Config.ARGB_8888);
					
					Canvas tmpCanvas = new Canvas(tmpBitmap);
					Paint tmpPaint = new Paint();
					// The white base shows through the half-transparent start of the gradient, so
					// the top edge is a lighter tint of topColor.
					tmpPaint.setColor(Color.WHITE);
					tmpPaint.setAntiAlias(true);
					tmpCanvas.drawRect(boundsRect, tmpPaint);
						
				 	// For a view 50 px high this is 25, so rows 0 to 25 get the gradient and rows
				 	// 25 to 50 get the solid fill.
				 	int sectionHeight = 
				 		(int)(boundsRect.height() * 0.5);
			    
			
					int gradient1Colors[] = new int[2];

					// The gradient starts with topColor's RGB at alpha 127, and the end color
					// keeps topColor's own alpha.
					gradient1Colors[0]=Color.argb(127, Color.red(topColor), Color.green(topColor), Color.blue(topColor));
					gradient1Colors[1]=topColor;

					
					GradientDrawable gradient1 = new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM, 
							gradient1Colors
							
					);
					int bot=boundsRect.top + sectionHeight;
					gradient1.setBounds(
					    boundsRect.left, 
					    boundsRect.top,	     
					    boundsRect.right, 
					    bot
					    );
					gradient1.draw(tmpCanvas);
					
					
					Rect botRect = new Rect(
							boundsRect.left, 
							bot,	     
						    boundsRect.right, 
						    boundsRect.bottom);
					Paint pp = new Paint();
					pp.setColor(topColor);
					tmpCanvas.drawRect(botRect, pp);
				   
					result = new BitmapDrawable(tmpBitmap);

				} catch (Throwable t) {
				}
				return result;
				} 
	
	/**
	 * Takes the badge bitmap for this density from the ad. The constructor then replaces these
	 * layout params with its own bottom-right ones.
	 */
	private View createCommendView(float density) {
		ImageView rec = new ImageView(context);
		Bitmap recimg = ad.getCaseeCommendIcon(density);
		rec.setImageBitmap(recimg);
		RelativeLayout.LayoutParams recll = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		recll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		recll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rec.setLayoutParams(recll);
		return rec;
	}
	
	/**
	 * Puts a line break after every character, so "AB" becomes "A\nB\n". Null and empty input are
	 * returned unchanged.
	 */
	private static String spaceOutText(String text) {
		if (text == null || "".equals(text))
			return text;

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			sb.append(text.charAt(i));
			sb.append("\n");
		}

		return sb.toString();
	}
	
	/**
	 * Only the title picks up the new color, and the test label keeps the color it was created
	 * with.
	 */
	public final void setTextColor(int col) {
		textColor = col;

		if(titleView!=null)
		titleView.setTextColor(textColor);
	}
	
	/**
	 * Rebuilds the gradient on every size change, so the background matches the current bounds and
	 * uses the latest value stored by setBackgroundColor.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.i("AdViewGroup", "onSizeChanged");
		if (commendView != null)
		Log.i("AdViewGroup", "recview, w,h="+commendView.getWidth()
						+", "+commendView.getHeight());
		super.onSizeChanged(w, h, oldw, oldh);
		
		// A zero width or height is skipped because Bitmap.createBitmap rejects zero dimensions.
		if(w!=0&&h!=0){
			background = createGradientBackground(
					new Rect(0,0,w, h), 
					backgroundColor);		
		
			this.setBackgroundDrawable(background);
		}
	}

	/**
	 * This only records the color without calling the inherited behavior, so the color appears at
	 * the next size change through the gradient.
	 */
	@Override
	public void setBackgroundColor(int color) {
		backgroundColor=color;
	}

}
