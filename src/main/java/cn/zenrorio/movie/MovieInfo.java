/*
 * Plain holder for one movie: name, image address and cinema text.
 */
package cn.zenrorio.movie;

public class MovieInfo {
	public String movieName;
	
	public String movieUrl;
	
	public String cinemas;
}
