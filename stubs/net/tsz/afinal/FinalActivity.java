// Stand-in for the afinal library's FinalActivity (afinal has no Maven coordinates): an Activity
// that fills its @ViewInject fields after setContentView.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this);
	}

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	/** Sets each @ViewInject field of injectedSource to the view with its id found under sourceView. */
	public static void initInjectedView(Object injectedSource, View sourceView) {
		// the app's own classes only: framework classes carry no @ViewInject fields
		for (Class<?> c = injectedSource.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null)
					continue;
				try {
					field.setAccessible(true);
					View view = sourceView.findViewById(inject.id());
					// a view not under sourceView (a list header injected into its activity) keeps the field
					if (view == null)
						continue;
					field.set(injectedSource, view);
					if (inject.click().length() > 0)
						view.setOnClickListener(new MethodClick(injectedSource, inject.click()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/** Calls the public method(View) named in @ViewInject(click = ...) on the injected object. */
	private static class MethodClick implements View.OnClickListener {
		private final Object handler;
		private final String methodName;

		MethodClick(Object handler, String methodName) {
			this.handler = handler;
			this.methodName = methodName;
		}

		@Override
		public void onClick(View v) {
			try {
				Method m = handler.getClass().getMethod(methodName, View.class);
				m.setAccessible(true);
				m.invoke(handler, v);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("click method " + methodName + "(View)", e);
			}
		}
	}
}
