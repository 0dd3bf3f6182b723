/*
 * A node of a tag tree that holds a kind, a tag name, optional text content and an ordered child
 * list. The constructor and mutators are package-private, so only classes in the tree package can
 * build nodes and attach children. Readers walk the tree by index or group the children by tag.
 */
package tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TagNode {
    private ArrayList<TagNode> children=new ArrayList<>();
    private String content;
    private String kind;
    private String tag;
    TagNode(String kind,String tag){
        this.kind=kind;
        this.tag=tag;
    }
    void addChild(TagNode child){
        children.add(child);
    }
    // keeps only content that has something other than spaces and line breaks
    void setContent(String content){
        boolean ok=false;
        if(content!=null){
            for(int i=0;i<content.length();++i){
                char c=content.charAt(i);
                if((c!=' ')&&(c!='\n')) {
                    ok=true;
                    break;
                }
            }
        }
        // Blank input leaves any earlier content untouched rather than clearing it, so a new node
        // stays null until real text arrives. A tab counts as real text.
        if(ok){
            this.content=content;
        }
    }
    String getTag(){
        return tag;
    }
    String getContent(){
        return content;
    }
    boolean hasChildren(){
        return children.size()>0;
    }
    TagNode getChild(int index){
        TagNode tagNode=null;
        // Out-of-range indexes, negative ones included, return null instead of throwing.
        if((index>=0)&&(index<children.size())){
            tagNode=children.get(index);
        }
        return tagNode;
    }
    /**
     * Each list keeps children in insertion order, but the map's keys come back in no set order.
     * Example: children a, b, a give a -> [first a, second a] and b -> [b].
     */
    HashMap<String,ArrayList<TagNode>> groupChildrenByTag(){
        HashMap<String,ArrayList<TagNode>> map=new HashMap<>();
        for(Iterator<TagNode> iterator=children.iterator();iterator.hasNext();){
            TagNode node=iterator.next();
            String tag=node.getTag();
            ArrayList<TagNode> list=map.get(tag);
            if(list==null){
                list=new ArrayList<>();
                map.put(tag,list);
            }
            list.add(node);
        }
        return map;

    }

    String getKind(){
        return kind;
    }
    @Override
    public String toString(){
            return "Tag: "+tag+", "+children.size()+
                " children, Content: "+ content;
    }
}
