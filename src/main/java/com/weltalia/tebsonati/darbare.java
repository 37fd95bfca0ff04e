/*
 * Shows a static screen: a Persian text listing 100 numbered topics and a purchase note, drawn in
 * a custom font. It also loads an image drawable by resource name and hands it to a
 * GestureImageView. Everything happens once in onCreate. The layout is inflated first, then the
 * font, text and drawable are prepared, and finally the TextView found in that layout receives the
 * font and text.
 */
package com.weltalia.tebsonati;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

public class darbare extends Activity {
	/**
	 * Set in onCreate from the asset font file, then applied to darbaretxt.
	 */
	Typeface face;
	/**
	 * Holds the image from the raw resource named by imageselect, or the fallback drawable if that
	 * lookup fails.
	 */
	Drawable drawable;
	protected GestureImageView view;

	/**
	 * Resource name looked up at runtime with getIdentifier, so a typo here makes the code take
	 * the fallback path instead of failing to compile.
	 */
	String imageselect;
	String textselect;
	TextView darbaretxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViewById at the end of onCreate, since R.id.darbaretxt is only
		// found once this layout is inflated.
		setContentView(R.layout.darbare);
		// createFromAsset throws if the asset path does not exist, which would abort onCreate
		// before any view is filled. Asset paths are case-sensitive, so the ".TTF" extension must
		// match the packaged file exactly.
		face = Typeface.createFromAsset(getAssets(), "font/bnazanin.TTF");

		imageselect = "tafga";

		// Every piece is a string literal joined with +, so Java folds the whole text into one
		// constant at compile time. The "\n" sequences are the only line breaks the TextView
		// shows.
		textselect ="** مرجع کامل داروهای گیاهی برای تمامی درد ها** \n\n"
+"شامل 100 سرفصل متفاوت با محتواهاي :\n\n"
+"1.	استفاده از داروخانه طبیعت\n"
+"2.	درمان سوء هاضمه با این 7 گیاه\n"
+"3.	رفع مشکلات پوست و مو با طب سنتی \n"
+"4.	7 گیاه ضدنفخ\n"
+"5.	نوشیدن چای سبز به 25 دلیل توصیه می شود! \n"
+"6.	5 گیاه برای مقابله با خشکی پوست\n"
+"7.	گیاهان دارویی برای حساسیت های فصلی \n"
+"8.	خواص 7 دمنوش گیاهی\n"
+"9.	آشنایی با خواص 9 چای گیاهی \n"
+"10.	6  راست و دروغ‌ در مورد جوشانده‌ها\n"
+"11.	گیاه جادویی زنان\n"
+"12.	آشنایی با خواص درمانی رزماری\n"
+"13.	گلپر و خواص آن\n"
+"14.	مسمومیت با گیاه کرچک \n"
+"15.	9 دلیل خوب برای مصرف بیشتر زنجبیل  \n"
+"16.	«چریش» مانع سفیدی موها می شود\n"
+"17.	خواص ماهودانه\n"
+"18.	اسفرزه کنترل کننده قند خون\n"
+"19.	استفاده از زالو در پزشکی \n"
+"20.	خواص خاکشیر و نحوه‌ی مصرف و نگهداری آن,\n"
+"21.	دریا درمانی (تالاسوتراپی) چیست؟ \n"
+"22.	گیاهی موثر در رفع چین و چروک صورت\n"
+"23.	خواص کتان چیست\n"
+"24.	خاصیت درمانی گل لادن \n"
+"25.	با این گیاه به جنگ \\جوش هایتان\\ بروید! \n"
+"26.	تقویت موی سر با دم اسب \n"
+"27.	رموزی از دل طبیعت برای زیبایی و سلامت پوست و مو \n"
+"28.	نکات تغذیه‌ای جلبک کلرلا و تاثیر آن بر سلامت\n"
+"29.	رزماری، برطرف کننده خستگی عصبی است\n"
+"30.	خواص حنا\n"
+"31.	تسکین آرتریت با «سمفیتون»\n"
+"32.	گیاهان دارویی موثر بر سندرم پیش از قاعدگی\n"
+"33.	یک فنجان گزنه برای کسب انرژی\n"
+"34.	این گیاهان را با این داروها نخورید \n"
+"35.	آیا داروهای گیاهی بی خطرند؟\n"
+"36.	کاهش خستگی های ذهنی با رایحه ای طبیعی \n"
+"37.	خواص اسارون\n"
+"38.	چهار آنتی‌ بیوتیک طبیعی\n"
+"39.	جینسنگ چرا این قدر پرطرفدار شده؟\n"
+"40.	لوسیونی طبیعی برای رشد سریع تر موهایتان \n"
+"41.	رایحه هایی برای بهتر شدن حال تان \n"
+"42.	خواص فراسیون گیاه دارویی \n"
+"43.	گل گاوزبان، تصفیه کننده خون\n"
+"44.	آرامش با یک فنجان گل گاوزبان\n"
+"45.	خواص شیر خشت \n"
+"46.	اثر عصاره گشنیز در کاهش درد\n"
+"47.	بخور نخورهای طب سنتی \n"
+"48.	طب سنتی در درمان کبد موفق‌تر است\n"
+"49.	آشنایی با خواص چای ترخون\n"
+"50.	فواید طب سوزنی برای مشکلات بارداری و زایمان\n"
+"51.	خواص رازیانه \n"
+"52.	گیاه درمانی در بیماری های قلبی – عروقی(1)\n"
+"53.	گیاه درمانی در بیماری های قلبی – عروقی(2)\n"
+"54.	خواص و مضرات زعفران\n"
+"55.	گیاه لاغری را می شناسید؟\n"
+"56.	طب سوزنی، چگونه درد را تسکین می ‌دهد؟ \n"
+"57.	«بارهنگ» دوای سرفه‌های مزمن\n"
+"58.	چگونه به کمک زنجبیل برونشیت را درمان کنیم؟ \n"
+"59.	روغن شمعدانی؛ دشمن چین و چروک ها\n"
+"60.	همه چیز درباره‌ی اسفرزه \n"
+"61.	آوای قرآن، شفابخش است \n"
+"62.	یک شاخه رزماری یک دنیا خاصیت\n"
+"63.	خواص سقز \n"
+"64.	خواص شپله یا هندوانه ابوجهل\n"
+"65.	عناب و خواص آن\n"
+"66.	آکنه و گیاهان دارویی\n"
+"67.	چوب میخک: به امتحانش می‌ارزد\n"
+"68.	خواص آرد بو داده (سویق) در طب اسلامی\n"
+"69.	رفع لک و سیاهی زیر چشم با داروهای گیاهی\n"
+"70.	اثر طب سوزنی در درمان کمردرد\n"
+"71.	درمان گیاهی بیماری پروستات !!!\n"
+"72.	خواص مازو\n"
+"73.	روش های درمانی در طب سنتی ایران \n"
+"74.	گیاهان مفید در سرماخوردگی و آنفلوانزا \n"
+"75.	6 جوشانده‌ی ضدخستگی \n"
+"76.	4 درمان طبیعی سردرد \n"
+"77.	تقویت کننده وضد ریزش موی سر ,\n"
+"78.	گیاهان انرژی زا \n"
+"79.	۷ گیاه دارویی در قفسه سلامت آشپزخانه \n"
+"80.	معرفی 8 گیاه معطر و روش استفاده از آن‌ها \n"
+"81.	چند گیاه موثر برای درمان اضطراب‌هایتان \n"
+"82.	چهار گيـاه تقـويـت کنـنـده میل جنسـي \n"
+"83.	7 گیاه مفید برای درمان سوء هاضمه \n"
+"84.	چند گیاه خوب برای تقویت حافظه‌ی شما \n"
+"85.	داروهای ضد تب و تب بر\n"
+"86.	رفع مشکلات پوست و مو با طب سنتی \n"
+"87.	خوراکی های برطرف کننده بوی سیر \n"
+"88.	فوایدی از عرقیات گیاهی \n"
+"89.	گیاهان مفید برای کاهش وزن \n"
+"90.	درمان سرفه با استفاده از گیاهان دارویی \n"
+"91.	گیاهان مفید برای رشد مو \n"
+"92.	بکارید، دم کنید، بنوشید \n"
+"93.	ماسکي گياهي براي رفع چروک \n"
+"94.	این گیاه، سردردهای میگرنی را تسکین می دهد \n"
+"95.	درمان خارش با گیاهان \n"
+"96.	نـسخـه‌ای گیـاهی بـرای کاهـش چربـی خـون \n"
+"97.	۸ بخور گیاهی \n"
+"98.	چای سیاه، سبز، سفید یا چای ترش، کدام مفیدتر است؟\n"
+"99.	چای سبز و لاغری؛واقعیت یا تبلیغات \n"
+"100.	9خاصیت دارویی گیاه گزنه \n"

+"\nتوجه : \n"
+"برنامه بصورت پرداخت درون برنامه ای می باشد و در نسخه ی رایگان 10 بخش اول برنامه قابل دسترسي است. در صورت تمایل به خرید میتونید از داخل خود برنامه اقدام کنید.\n"
+"\n"
+"منابع :\n"
+"http://www.akairan.com \n"
+"http://www.beytoote.com \n"

+"\nبا تشكر\n"
+"تیم نمونه\n";

		// fall back to the default wallpaper if the raw image cannot be loaded
		try {
			// getIdentifier returns 0 when no raw resource has that name. getDrawable(0) then
			// throws Resources.NotFoundException, and that exception is what sends control to the
			// catch block.
			drawable = getResources().getDrawable(
					getResources().getIdentifier(imageselect, "raw",
							getPackageName()));
		} catch (Exception e) {
			// This second lookup is not wrapped. If "wallz" is also absent from the drawables, the
			// exception leaves onCreate.
			drawable = getResources().getDrawable(
					getResources().getIdentifier("wallz", "drawable",
							getPackageName()));
		}
		// Built with the activity as its Context. It receives whichever drawable the try or catch
		// block produced.
		view = new GestureImageView(this);
		view.setImageDrawable(drawable);

		darbaretxt = (TextView) findViewById(R.id.darbaretxt);
		// The font is set before the text, though the order between these two calls does not
		// change the rendered result.
		darbaretxt.setTypeface(face);
		darbaretxt.setText(textselect);
	}
}
