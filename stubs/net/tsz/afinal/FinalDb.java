// Stand-in for the afinal library's FinalDb (afinal has no Maven coordinates): saves plain
// objects into SQLite, one column per field, creating the table on first use.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
	private final SQLiteDatabase db;
	private final Set<String> checkedTables = new HashSet<String>();

	private FinalDb(Context context, String dbName) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context) {
		return create(context, "afinal.db");
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context, dbName);
	}

	public void save(Object entity) {
		Class<?> c = entity.getClass();
		Table table = c.getAnnotation(Table.class);
		String tableName = table != null ? table.name() : c.getName().replace('.', '_');
		List<Field> fields = columns(c);
		if (checkedTables.add(tableName)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				sql.append(i > 0 ? ", " : "").append(column(f)).append(' ').append(sqlType(f.getType()));
				// Only an @Id field becomes the key here, and a class without one still gets a
				// table with no primary key; afinal also takes a field named id or _id as the key,
				// and throws when it finds neither.
				if (f.isAnnotationPresent(Id.class))
					sql.append(" PRIMARY KEY");
			}
			db.execSQL(sql.append(')').toString());
		}
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields) {
				Object v = f.get(entity);
				String col = column(f);
				if (v == null)
					values.putNull(col);
				else if (v instanceof Date)
					values.put(col, ((Date) v).getTime());
				else if (v instanceof Boolean)
					values.put(col, (Boolean) v ? 1 : 0);
				else if (v instanceof Double || v instanceof Float)
					values.put(col, ((Number) v).doubleValue());
				else if (v instanceof Number)
					values.put(col, ((Number) v).longValue());
				else
					values.put(col, v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insertOrThrow(tableName, null, values);
	}

	private static List<Field> columns(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (; c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
					f.setAccessible(true);
					list.add(f);
				}
		return list;
	}

	private static String column(Field f) {
		Id id = f.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : f.getName();
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
				|| t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
				|| t == Boolean.class || t == Date.class)
			return "INTEGER";
		if (t == float.class || t == double.class || t == Float.class || t == Double.class)
			return "REAL";
		return "TEXT";
	}
}
