package unnamed;

/**
 * A volume or a chapter in the chapter list, with the book offset where it begins.
 */
public class BookItem {
	private final String name;
	private final int position;

	/**
	 * A volume's item carries the offset of its first chapter.
	 */
	public BookItem(String name, int position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}
}
