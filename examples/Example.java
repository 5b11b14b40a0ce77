// The README's example: loads the driver through DriverManager, runs the SQL it is given with the
// remaining arguments bound as parameters, and prints the rows (or the affected-row count).
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class Example {
	public static void main(String[] args) throws Exception {
		Class.forName("cdata.jdbc.tsheets.TSheetsDriver");
		try (Connection conn = DriverManager.getConnection(args[0]);
				PreparedStatement st = conn.prepareStatement(args[1])) {
			for (int i = 2; i < args.length; i++) st.setString(i - 1, args[i]);
			if (!st.execute()) {
				System.out.println("Affected rows: " + st.getUpdateCount());
				return;
			}
			try (ResultSet rs = st.getResultSet()) {
				ResultSetMetaData md = rs.getMetaData();
				StringBuilder head = new StringBuilder();
				for (int c = 1; c <= md.getColumnCount(); c++) head.append(c > 1 ? " | " : "").append(md.getColumnLabel(c));
				System.out.println(head);
				while (rs.next()) {
					StringBuilder row = new StringBuilder();
					for (int c = 1; c <= md.getColumnCount(); c++) row.append(c > 1 ? " | " : "").append(rs.getString(c));
					System.out.println(row);
				}
			}
		}
	}
}
